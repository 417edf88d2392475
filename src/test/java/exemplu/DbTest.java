/*
 * Tests that validation errors are recorded in table dec_serv.erori, against a MariaDB server that
 * the test class starts itself. pornesteServer creates a data directory, starts mariadbd on a free
 * port, polls until a JDBC connection succeeds, loads the schema script and turns off auto-commit.
 * Every test then works inside that one open transaction, and anuleaza rolls it back afterwards,
 * so rows never carry over between tests. Each test copies a sample XML into its own temporary
 * directory, runs the validator on the shared connection and reads the stored rows back through
 * randuri.
 */
package exemplu;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dec.DECDbAccessRoot;
import dec.Info;
import dec.LogTrace;
import exempluvalidator.parameters.Parameters_v1;

// Inregistrarea erorilor in dec_serv, pe un server MariaDB propriu testului
class DbTest
{
    /**
     * The mariadbd process shared by all tests; opresteServer stops it.
     */
    static Process server;
    /**
     * The one connection every test uses; because auto-commit is off, each test's inserts stay
     * uncommitted until anuleaza rolls them back.
     */
    static Connection con;

    /**
     * A fresh directory for each test; sample files are copied here so the tests can check that
     * the validator deletes them.
     */
    @TempDir
    Path dir;

    /**
     * Runs an external command with its output discarded, optionally feeding a file on standard
     * input, and fails unless the exit code is 0; the joined command line becomes the failure
     * message.
     */
    static void ruleaza(File intrare, String... cmd) throws Exception
    {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD);
        if( intrare != null ) pb.redirectInput(intrare);
        assertEquals(0, pb.start().waitFor(), String.join(" ", cmd));
    }

    @BeforeAll
    static void pornesteServer(@TempDir Path db) throws Exception
    {
        int port;
        // Binding port 0 lets the operating system choose a free port; the socket is closed at
        // once so mariadbd can bind that port.
        try( ServerSocket s = new ServerSocket(0) ) { port = s.getLocalPort(); }
        // --no-defaults stops any option files on the machine from changing the test server.
        ruleaza(null, "mariadb-install-db", "--no-defaults", "--datadir=" + db + "/data",
            "--user=root", "--auth-root-authentication-method=normal");
        // The server listens only on loopback at the chosen port, and its output goes to
        // server.log in the temporary directory.
        server = new ProcessBuilder("mariadbd", "--no-defaults", "--datadir=" + db + "/data",
            "--socket=" + db + "/sock", "--port=" + port, "--bind-address=127.0.0.1", "--user=root")
            .redirectErrorStream(true).redirectOutput(db.resolve("server.log").toFile()).start();
        // Retries every 200 ms until the server accepts connections; once the attempt with i = 101
        // fails, its exception is rethrown, which is about 20 seconds of waiting.
        for( int i = 0; con == null; i++ )
        {
            try { con = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + port + "/?user=root"); }
            catch( Exception ex ) { if( i > 100 ) throw ex; Thread.sleep(200); }
        }
        // Loads the schema through the mariadb client over the Unix socket; the queries below
        // depend on it creating dec_serv.erori.
        ruleaza(new File("src/main/sql/dec_serv.sql"), "mariadb", "--no-defaults", "-uroot", "--socket=" + db + "/sock");
        // Turned off only after the schema has loaded, so every later change stays in the
        // transaction that anuleaza rolls back.
        con.setAutoCommit(false);
    }

    @AfterAll
    static void opresteServer() throws Exception
    {
        // The connection is closed first, while the server is still running.
        con.close();
        server.destroy();
        // Waits for the server to exit so it is no longer writing into the data directory when the
        // test class finishes.
        server.waitFor();
    }

    @AfterEach
    void anuleaza() throws Exception
    { con.rollback();
    }

    /**
     * Names the copy <id>.xml; that id then shows up as the declaration number in the log, as in
     * "declaratia 124".
     */
    String copie(String proba, String id) throws Exception
    { return Files.copy(Path.of("src/test/resources/exemplu/" + proba), dir.resolve(id + ".xml")).toString();
    }

    /**
     * Returns each erori row as "antet|text" in id order; it reads inside the current transaction,
     * so it sees the test's uncommitted inserts.
     */
    List<String> randuri() throws Exception
    {
        List<String> rez = new ArrayList<String>();
        ResultSet rs = con.createStatement().executeQuery("SELECT antet, text FROM dec_serv.erori ORDER BY id");
        while( rs.next() ) rez.add(rs.getString(1) + "|" + rs.getString(2));
        return rez;
    }

    @Test
    void declaratieValida() throws Exception
    {
        LogTrace.init(dir + "/log.txt", null, 0, 0, true);
        ExempluValidator vld = new ExempluValidator();
        vld.setDbConnection(con);
        String xml = copie("valid.xml", "124");
        assertEquals(0, vld.parseDocument(xml, xml + ".err.txt"));
        assertFalse(new File(xml).exists() || new File(xml + ".err.txt").exists());
        xml = copie("valid.xml", "125");
        // The same document again, this time with the period given explicitly as March 2023, type
        // L.
        assertEquals(0, vld.parseDocument(xml, null, 2023, 3, "L"));
        assertFalse(new File(xml).exists() || new File(xml + ".err.txt").exists());
        LogTrace.close();
        assertEquals(List.of(), randuri());
        String log = Files.readString(dir.resolve("log.txt"));
        // Counts occurrences of "rezultat": "x rezultat 0 y rezultat 0" splits into 3 pieces,
        // giving 2.
        assertEquals(2, log.split("rezultat").length - 1, log);
        assertTrue(log.contains("declaratia 124: rezultat 0") && log.contains("declaratia 125: rezultat 0"), log);
    }

    @Test
    void declaratieCuErori() throws Exception
    {
        // A row inserted first, so rez.get(1) is the validator's first row and 7 rows means it
        // added 6.
        con.createStatement().executeUpdate("INSERT INTO dec_serv.erori (antet, text) VALUES ('inainte', 'x')");
        ExempluValidator vld = new ExempluValidator();
        vld.setDbConnection(con);
        String xml = copie("erori.xml", "126");
        assertEquals(-1, vld.parseDocument(xml, null));
        assertFalse(new File(xml).exists() || new File(xml + ".err.txt").exists());
        List<String> rez = randuri();
        assertEquals(7, rez.size(), rez.toString());
        assertEquals("ECcif|E: validari globale\n eroare atribut: cif: CUI invalid ('12345675')", rez.get(1));
    }

    @Test
    void insertieEsuata() throws Exception
    {
        LogTrace.init(dir + "/log.txt", null, 0, 0, true);
        // A read-only session makes the validator's insert into erori fail; the test expects code
        // -3 and the messages written to the .err.txt file instead.
        con.createStatement().execute("SET SESSION TRANSACTION READ ONLY");
        ExempluValidator vld = new ExempluValidator();
        vld.setDbConnection(con);
        String xml = copie("erori.xml", "128");
        try
        { assertEquals(-3, vld.parseDocument(xml, xml + ".err.txt"));
        }
        finally
        {
            // The rollback ends the failed transaction and the session is switched back to
            // read-write even if the assertion fails, so later tests can still insert.
            con.rollback();
            con.createStatement().execute("SET SESSION TRANSACTION READ WRITE");
        }
        LogTrace.close();
        assertTrue(Files.readString(Path.of(xml + ".err.txt")).contains("CUI invalid ('12345675')"));
        assertTrue(Files.readString(dir.resolve("log.txt")).contains("declaratia 128: rezultat -3"));
    }

    // establishResults apelat de validator la sfarsitul declaratiei
    String rezultatBD(String mesaj, int tip, int cod) throws Exception
    {
        // Anonymous subclass that keeps the DB access object returned by the base class, so that
        // closing the declaratie element can pass the chosen message to establishResults.
        exempluvalidator.v1.ValidatorImpl vld = new exempluvalidator.v1.ValidatorImpl() {
            DECDbAccessRoot db;
            protected DECDbAccessRoot getDbAccess() { return db = super.getDbAccess(); }
            public int validareEndTag(int tagId)
            {
                if( tagId == DECLARATIE ) db.establishResults(mesaj, tip, "declaratie");
                return 0;
            }
        };
        vld.setDbConnection(con);
        vld.enableDbOperation();
        // Calls the 2.0 implementation directly, with a fresh Info and version 2.0 parameters.
        assertEquals(cod, vld.parseDocument(copie("valid.xml", "127"), null, new Info(), new Parameters_v1()));
        List<String> rez = randuri();
        // Rolled back here because one test calls this method several times, and each call must
        // return only its own last row.
        con.rollback();
        return rez.get(rez.size() - 1);
    }

    @Test
    void mesajeleBazeiDeDate() throws Exception
    {
        // Each message has the form "<kind><code>|text". For example, "A12|text" with type 2 is
        // stored as antet "EC12" and yields -1. Types 1 to 4 give the letters A, E, F and T and
        // the return codes 1, -1, -2 and -3; a message without a bar gets the code G.
        assertEquals("EC12|E: validari globale\n eroare atribut: 12: text", rezultatBD("A12|text", 2, -1));
        assertEquals("AR7|A: validari globale\n atentionare regula: 7: regula", rezultatBD("R7|regula", 1, 1));
        assertEquals("ES3|F: validari globale\n eroare structura: structura", rezultatBD("S3|structura", 3, -2));
        assertEquals("EG|E: validari globale\n fara bara", rezultatBD("fara bara", 2, -1));
        assertEquals("TG|T: validari globale\n eroare insertie declaratie in BD: 'eroare bd'",
            rezultatBD("eroare bd", 4, -3));
    }
}
