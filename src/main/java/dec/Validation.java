/*
 * Declares a validator that parses a document for a given year, month and period type, for a named
 * version, or from the input and error strings alone. It also exposes the extracted Info, the
 * latest version and the available Options.
 */
package dec;

import java.sql.Connection;

public interface Validation
{
   int parseDocument(String input, String errors, int an, int luna, String tipPerioada);
   int parseDocument(String input, String errors, String version);
   int parseDocument(String input, String errors);
   int setDbConnection(Connection connection);
   Info getInfo();
   String getLastVersion();
   Options[] getOptions();
   void useOptions(long option);
}
