package dec;

import java.sql.Connection;

/**
 * Validator contract: parse a document into an error output, and expose the header Info, the
 * latest version and the selectable Options.
 */
public interface Validation
{
   int parseDocument(String input, String errors, int minLevel, int limit, String format);
   int parseDocument(String input, String errors, String parameters);
   int parseDocument(String input, String errors);
   int setDbConnection(Connection connection);
   Info getInfo();
   String getLastVersion();
   Options[] getOptions();
   void useOptions(long defaultOptionsCode);
}
