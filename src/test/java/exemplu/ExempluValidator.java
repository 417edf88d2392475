package exemplu;

import dec.Options;
import dec.ValidatorRoot;

// Validatorul declaratiei exemplu: tabela perioadelor cu versiunile valabile de la acea perioada
public class ExempluValidator extends ValidatorRoot
{
    public ExempluValidator()
    {
        // format: an-luna versiune idValidator idParametri descriere
        initialize("exemplu", new String[] {
            "2023-01 2.0 1 1 versiunea_2",
            "2020-01 1.0 0 0 versiunea_1" });
        // Option 1 carries the bit that the validators test with _option & 1.
        _options = new Options[] {
            new Options(0, "standard", "toate verificarile"),
            new Options(1, "fara e-mail", "adresa de e-mail nu se verifica") };
    }
}
