package exempluvalidator.parameters;

// Parametrii versiunii 1.0: tipurile de perioada permise (lista sortata)
public class Parameters_v0
{
    /**
     * The validator reads this field through getParams to check the tip attribute.
     */
    public Object[] _tipuri = { "A", "L", "T" };
}
