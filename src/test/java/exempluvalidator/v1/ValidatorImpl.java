package exempluvalidator.v1;

// Validatorul versiunii 2.0: difera doar namespace-ul
public class ValidatorImpl extends exempluvalidator.v0.ValidatorImpl
{
    public ValidatorImpl()
    { _namespace = "urn:exemplu:v1";
    }
}
