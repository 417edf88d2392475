/*
 * Checks the structure, attribute and identification-code rules through the sample validator at
 * version 2.0. Each case changes V1 by string replacement; valideaza returns the result code,
 * followed by the error file contents if that file exists, and verifica asserts that prefix and
 * each expected fragment.
 */
package exemplu;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Regulile de structura si de atribute ale DECValidatorRoot, prin validatorul exemplu
class RegulTest
{
    static final String RAND = "<rand cnp=\"1800101221144\" suma=\"10\"/>";

    @TempDir
    Path dir;

    // valideaza cu versiunea 2.0 si intoarce codul urmat de fisierul de erori
    String valideaza(String xml) throws Exception
    {
        // The file is deleted first so that a leftover from the previous call is not read back.
        String err = dir + "/e.txt";
        Files.deleteIfExists(Path.of(err));
        int ret = new ExempluValidator().parseDocument(
            JobsTest.scrie(dir, "d.xml", xml), err, "2.0");
        // For example "-2\nF: ..." when errors were written, or just "0".
        return ret + (Files.exists(Path.of(err)) ? "\n" + Files.readString(Path.of(err)) : "");
    }

    void verifica(String xml, int ret, String... mesaje) throws Exception
    {
        String rez = valideaza(xml);
        assertTrue(rez.startsWith(ret + "\n"), rez);
        for( String m : mesaje )
        { assertTrue(rez.contains(m), rez + " <> " + m);
        }
    }

    @Test
    void structura() throws Exception
    {
        // An element that is not declared, placed after rand, gives a structure error (-2).
        verifica(JobsTest.V1.replace("/>", "/><altceva/>"), -2,
            "F: altceva (1) [1800101221144]\n eroare structura: sectiune necunoscuta ('altceva')");
        // A rand element as the document root.
        verifica(RAND.replace("/>", " xmlns=\"urn:exemplu:v1\"/>"), -2,
            "sectiunea 'rand' este gresit pozitionata sau lipsesc sectiuni anterioare obligatorii");
        // 100 rows, one more than the 99 allowed by the rand tag definition.
        verifica(JobsTest.V1.replace(RAND, RAND.repeat(100)), -2,
            "F: rand (100) [1800101221144]\n eroare structura: prea multe sau prea putine sectiuni repetitive"
            + " (maximum/minimum 99/1; permise 100 efective)");
        // The v0 namespace under a forced version 2.0.
        verifica(JobsTest.V1.replace(":v1", ":v0"), -2, "namespace ('urn:exemplu:v0') lipsa sau"
            + " incorect la sectiunea declaratie. Valoarea corecta este xmlns='urn:exemplu:v1'");
        verifica(JobsTest.V1.replace("\"10\"/>", "\"10\">x</rand>"), -2,
            "continut nepermis ('x') in sau dupa sectiunea rand");
        verifica(JobsTest.V1.replace("\"10\"/>", "\"10\"> </rand>"), -2,
            "continut nepermis (spatii) in sectiunea rand");
        // No rand at all, although at least one is required.
        verifica(JobsTest.V1.replace(RAND, " "), -2,
            "lipsa sectiune obligatorie inainte de sfarsitul sectiunii 'declaratie'");
        // o entitate externa nu se citeste in document
        Files.writeString(dir.resolve("anexa.txt"), "text anexat");
        // If the entity were expanded, "text anexat" would become content of rand and give -2,
        // like the text case above; the result is 0 instead.
        assertEquals("0", valideaza("<!DOCTYPE declaratie [<!ENTITY a SYSTEM \"anexa.txt\">]>"
            + JobsTest.V1.replace("\"10\"/>", "\"10\">&a;</rand>")));
    }

    @Test
    void atribute() throws Exception
    {
        // One document that collects every attribute error: luna 13 lies outside 1..12, the
        // 51-character email exceeds 50, and "1.234" has three decimals against the 15.2 pattern.
        verifica(JobsTest.V1.replace("luna=\"3\" an=\"2023\" tip=\"L\" cif=\"12345674\" denumire=\"D\"",
                "luna=\"13\" an=\"x\" tip=\"X\" denumire=\"\" data=\"31.02.2023\" x=\"1\" email=\""
                + "a".repeat(51) + "\"")
            .replace(RAND, "<rand cnp=\"1800101221144\" suma=\"abc\"/>"
                + "<rand cnp=\"2900501400019\" suma=\"1.234\" cont=\"12a\"/>"), -1,
            "E: validari globale\n eroare atribut: luna: valoarea '13' nu se incadreaza in intervalul cerut",
            "an: numar intreg eronat: 'x'",
            "tip: valoarea 'X' nu se afla in lista",
            "cif: atributul trebuie sa existe",
            "denumire: atribut prezent dar vid nepermis",
            "data: data calendaristica eronata: '31.02.2023'",
            "email: sir mai lung de 50 caractere",
            "x: atribut necunoscut ('x') in namespace='urn:exemplu:v1'",
            "E: rand (1) [1800101221144]\n eroare atribut: suma: numar real eronat: 'abc'",
            "E: rand (2) [2900501400019]\n eroare atribut: suma: numarul zecimal ('1.234') nu respecta modelul: 15.2",
            "E: rand (2) [2900501400019]\n eroare atribut: cont: valoare nenumerica ('12a')");
        verifica(JobsTest.V1.replace("denumire", "email=\"x@y\" denumire"), 1,
            "A: validari globale\n atentionare atribut: email: Email invalid ('x@y')");
        // 15 integer digits and 2 decimals fit the 15.2 pattern exactly, minus sign included.
        assertEquals("0", valideaza(JobsTest.V1.replace("\"10\"", "\"-123456789012345.67\"")));
    }

    @Test
    void coduriDeIdentificare() throws Exception
    {
        // The cif attribute accepts both 8-digit and 13-digit codes.
        for( String cif : new String[] { "12345674", "9123456789015", "1800101221144" } )
        { assertEquals("0", valideaza(JobsTest.V1.replace("12345674", cif)));
        }
        verifica(JobsTest.V1.replace("12345674", "12345675"), -1, "CUI invalid ('12345675')");
        verifica(JobsTest.V1.replace("12345674", "9123456789016"), -1, "CNP invalid ('9123456789016')");
        verifica(JobsTest.V1.replace("12345674", "1800101221145"), -1, "CNP invalid ('1800101221145')");
        // A 12-digit code fits neither form and gets the general CIF message.
        verifica(JobsTest.V1.replace("12345674", "123456789012"), -1,
            "Cod identificare fiscala (CIF) invalid ('123456789012')");
        // A bad CNP in a row is reported under that row's header, which carries the CNP it read.
        verifica(JobsTest.V1.replace("1800101221144", "1800101221145"), -1,
            "E: rand (1) [1800101221145]\n eroare atribut: cnp: CNP invalid ('1800101221145')");
    }
}
