package exempluvalidator.parameters;

// Parametrii versiunii 2.0: se adauga perioada semestriala
public class Parameters_v1 extends Parameters_v0
{
    public Parameters_v1()
    { _tipuri = new Object[] { "A", "L", "S", "T" };
    }
}
