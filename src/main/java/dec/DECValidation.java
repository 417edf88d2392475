/*
 * Declares a document validator's entry points: parsing input into an Info, supplying a database
 * connection, turning database work on or off, and setting options.
 */
package dec;

import java.sql.Connection;

public interface DECValidation
{
   int parseDocument(String input, String errors, Info info, Object params, int extractValuesFlag);
   int parseDocument(String input, String errors, Info info, Object params);
   int setDbConnection(Connection connection);
   void enableDbOperation();
   void disableDbOperation();
   void setOption(long option);
}
