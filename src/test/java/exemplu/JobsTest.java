/*
 * Exercises the library through the sample validator: version selection in parseDocument, logging
 * of a missing implementation class, options reaching both validator versions, header values
 * collected in Info, Params persistence and path templates, and the log and trace formats. Every
 * document is built from V1 or V0 by string replacement and written into the per-test temporary
 * directory by scrie.
 */
package exemplu;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dec.LogTrace;
import dec.Params;
import dec.ValidatorRoot;

// Lucrarile bibliotecii, prin declaratia exemplu (vezi ../shared/JOBS.md)
class JobsTest
{
    /**
     * The smallest valid document for version 2.0: period March 2023 with a single rand row.
     */
    static final String V1 = "<declaratie xmlns=\"urn:exemplu:v1\" luna=\"3\" an=\"2023\""
        + " tip=\"L\" cif=\"12345674\" denumire=\"D\"><rand cnp=\"1800101221144\" suma=\"10\"/></declaratie>";
    /**
     * Namespace v0 and year 2021; in the ExempluValidator table, 2.0 starts at 2023-01, so this
     * document falls under version 1.0.
     */
    static final String V0 = V1.replace(":v1", ":v0").replace("2023", "2021");

    @TempDir
    Path dir;

    static String scrie(Path dir, String nume, String xml) throws Exception
    { return Files.writeString(dir.resolve(nume), xml).toString();
    }

    @Test
    void parseDocumentAlegeVersiunea() throws Exception
    {
        String v1 = scrie(dir, "v1.xml", V1), v0 = scrie(dir, "v0.xml", V0), err = dir + "/e.txt";
        ExempluValidator vld = new ExempluValidator();
        assertEquals(0, vld.parseDocument(v1, err));
        assertEquals("2.0", vld.getInfo()._version);
        assertEquals(0, vld.parseDocument(v0, err));
        assertEquals("1.0", vld.getInfo()._version);
        // Giving the period 2022/12 explicitly also selects 1.0, because that period comes before
        // 2023-01.
        assertEquals(0, vld.parseDocument(v0, err, 2022, 12, "L"));
        assertEquals("1.0", vld.getInfo()._version);
        assertEquals(0, vld.parseDocument(v1, err, "2.0"));
        assertEquals("2.0", vld.getInfo()._version);
        // Period 2019-12 is earlier than the first table entry (2020-01) and version 3.0 is not in
        // the table; both return -4.
        assertEquals(-4, vld.parseDocument(v0, err, 2019, 12, "L"));
        assertEquals(-4, vld.parseDocument(v0, err, "3.0"));
    }

    @Test
    void validatorLipsaSeJurnalizeaza() throws Exception
    {
        LogTrace.init(dir + "/log.txt", null, 0, 0, true);
        // An instance initializer registers the name "lipsa" with a single version, and no
        // implementation class exists for it.
        ValidatorRoot vld = new ValidatorRoot() { {
            initialize("lipsa", new String[] { "2020-01 1.0 0 0 x" }); } };
        assertEquals(-6, vld.parseDocument(scrie(dir, "v0.xml", V0), null, "1.0"));
        LogTrace.close();
        // The logged class name is built from the lowercased name, "validator", and
        // v<idValidator>, here lipsavalidator.v0.ValidatorImpl.
        assertTrue(Files.readString(dir.resolve("log.txt")).contains(
            "?   modul LIPSAValidator; eroare=-6: java.lang.ClassNotFoundException: lipsavalidator.v0.ValidatorImpl"));
    }

    @Test
    void optiunileAjungLaTotiValidatorii() throws Exception
    {
        String v0 = scrie(dir, "v0.xml", V0.replace("denumire", "email=\"x@y\" denumire"));
        String v1 = scrie(dir, "v1.xml", V1.replace("denumire", "email=\"x@y\" denumire"));
        ExempluValidator vld = new ExempluValidator();
        // With the standard options, address x@y is only flagged with a warning, so the result is
        // 1.
        assertEquals(1, vld.parseDocument(v0, null, "1.0"));
        // Option 1 sets bit 1 of _option, and ValidatorImpl then reads email as a plain string; v1
        // inherits that check, so both versions return 0.
        vld.useOptions(vld.getOptions()[1]._options);
        assertEquals(0, vld.parseDocument(v0, null, "1.0"));
        assertEquals(0, vld.parseDocument(v1, null, "2.0"));
    }

    @Test
    void antetulDupaValidare() throws Exception
    {
        ExempluValidator vld = new ExempluValidator();
        assertEquals("2.0", vld.getLastVersion());
        // A second rand row, so finalizareDocument stores two CNPs and index 1 holds the second
        // row's CNP.
        assertEquals(0, vld.parseDocument(scrie(dir, "v.xml",
            V1.replace("</declaratie>", "<rand cnp=\"2900501400019\" suma=\"1\"/></declaratie>")), null));
        assertEquals("2023", vld.getInfo()._an);
        assertEquals("3", vld.getInfo()._luna);
        assertEquals("12345674", vld.getInfo()._cif);
        assertEquals(2, vld.getInfo().getArrayLength("cnp"));
        assertEquals("2900501400019", vld.getInfo().getValue("cnp", 1));
    }

    @Test
    void parametriSiCai() throws Exception
    {
        String f = scrie(dir, "p.properties", "a=1\n");
        Params.init(f);
        assertEquals("1", Params.getProperty("a"));
        // Without a partitionare property, %p stays as written, and %s turns 1234 into 34.
        assertEquals("/d/%p/34", Params.establishPath("/d/%p/%s", 1234));
        // Returns the previous value, 1; the reload after close reads 2, which shows the change
        // was written to the file.
        assertEquals("1", Params.setProperty("a", "2"));
        Params.setProperty("partitionare", "p%i:4");
        Params.close();
        Params.init(f);
        assertEquals("2", Params.getProperty("a"));
        // After partitionare is set to "p%i:4", %p becomes p02 and the suffix adds the file
        // 1234.xml.
        assertEquals("/d/p02/34/1234.xml", Params.establishPath("/d/%p/%s", 1234, ".xml"));
        Params.close();
    }

    @Test
    void jurnalSiUrmarire() throws Exception
    {
        // %d becomes today's date and %n the 7, as the expected file names show.
        LogTrace.init(dir + "/log_%d_%n.txt", dir + "/trace_%n.txt", 7, 2, false);
        for( int mod = -1; mod < 4; mod++ )
        { LogTrace.log("m" + mod, mod);
        }
        LogTrace.trace("t1", 1, 1);
        LogTrace.trace("t2", 2, 1);
        Path log = dir.resolve("log_" + java.time.LocalDate.now() + "_7.txt");
        // The log is still empty because lines stay buffered until flushLog.
        assertEquals(0, Files.size(log));
        LogTrace.flushLog();
        // Mode -1 writes its text after blank lines, mode 0 adds a timestamp, and modes 1, 2 and 3
        // add the prefixes "#   ", "?   " and four spaces.
        assertTrue(Files.readString(log).matches(
            "\n\nm-1\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d m0\n#   m1\n\\?   m2\n    m3"));
        LogTrace.close();
        // Only t2 reaches the trace file; t1 does not.
        assertEquals("\n    t2", Files.readString(dir.resolve("trace_7.txt")));
    }
}
