/*
 * Command-line driver that validates one XML file, optionally storing errors through a JDBC
 * connection, then prints the result code, version and period, followed by the error file if there
 * is one.
 */
package exemplu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;

import dec.Info;
import dec.LogTrace;

// Apel: Main <xml> [<fisier erori>] [<url JDBC>]
public class Main
{
    public static void main(String[] args) throws Exception
    {
        // An empty second argument selects the default name, so a JDBC URL can be given without
        // naming an error file.
        String err = ( args.length > 1 && !args[1].equals("") )
            ? args[1] : args[0] + ".err.txt";
        // A stale file is removed so that the existence check below reflects only this run.
        Files.deleteIfExists(Path.of(err));
        LogTrace.init("target/exemplu_%d.log", null, 0, 0, true);
        ExempluValidator vld = new ExempluValidator();
        if( args.length > 2 )
        { vld.setDbConnection(DriverManager.getConnection(args[2]));
        }
        int ret = vld.parseDocument(args[0], err);
        Info info = vld.getInfo();
        System.out.println("rezultat: " + ret + "; versiunea: " + info._version
            + "; perioada: " + info._luna + "." + info._an);
        if( Files.exists(Path.of(err)) )
        { System.out.print(Files.readString(Path.of(err)));
        }
        LogTrace.close();
    }
}
