/*
 * Connects the validator to stored procedures in the database. connectDB prepares an error-insert
 * call and a rollback call on the given connection, and insertError and rollBack run them.
 * establishResults turns a procedure's message and type into errors on the validator supplied
 * through setValidator. connectDB must run before the other calls, and setValidator must run
 * before any establishResults call that records an error. Each method reports failure by returning
 * the exception message rather than throwing.
 */
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;

public abstract class DECDbAccessRoot
{
   protected Connection _connection;
   private CallableStatement cstmtErrors;
   private CallableStatement cstmtRollBack;

   private DECValidatorRoot _validator;

   /**
    * establishResults sets this to true for any type above 1, and nothing in this class ever sets
    * it back.
    */
   private boolean _stop;

   public void setValidator(DECValidatorRoot validator)
   {
      _validator = validator;
   }

   public String connectDB(Connection connection)
   {
      try
      {
         _connection = connection;
         cstmtErrors = _connection.prepareCall("{? = call dec_serv.insert_error(?, ?)}");
         cstmtRollBack = _connection.prepareCall("{call dec_serv.roll_back}");

         return null;
      }
      catch (Throwable ex)
      {
         return ex.getMessage();
      }
   }

   public String rollBack()
   {
      try
      {
         cstmtRollBack.execute();
         return null;
      }
      catch (Throwable ex)
      {
         return ex.getMessage();
      }
   }

   /**
    * Reads the procedure's first output parameter as the message and the second as the type. If
    * reading fails, it passes on type 4 with the exception text, which the other overload records
    * as a database-access error.
    */
   public String establishResults(CallableStatement cstmt, String tag)
   {
      String message = null;
      int type = 0;

      try
      {
         message = cstmt.getString(1);
         type = cstmt.getInt(2);
      }
      catch (Throwable ex)
      {
         type = 4;
         message = ex.getMessage();
      }

      return establishResults(message, type, tag);
   }

   public String establishResults(String err, int type, String tag)
   {
      int errType = 0;
      String parts[];

      // tipurile mai mari de 1 opresc prelucrarea
      if (type > 1)
         _stop = true;
      // tipul 0 nu constituie eroare
      if (type == 0)
         return err;

      if (err != null && err.length() > 1)
      {
         if (type == 4)
            _validator.addError(DECConst.ERR_OTHER, "", "", _validator.fillParams(DECConst.MSG_ERR_DB_ACCESS,tag,err), 3);
         else
         {
            // format "<nivel><cod>|<mesaj>": A = atribut, R = regula, S = structura, altfel alta eroare
            parts = err.split("\\|",2);
            // For "A12|text" the type is ERR_ATTRIBUTE and the code is "12". Text without "|" is
            // recorded whole as ERR_OTHER.
            if (parts.length > 1)
            {
               if (parts[0].startsWith("A"))
                  errType = DECConst.ERR_ATTRIBUTE;
               else if (parts[0].startsWith("R"))
                  errType = DECConst.ERR_RULE;
               else if (parts[0].startsWith("S"))
                  errType = DECConst.ERR_STRUCTURE;
               else
                  errType = DECConst.ERR_OTHER;
               // Severity is type − 1. So a result of type 2 with text 'R7|bad' is recorded as
               // ERR_RULE with code '7' and severity 1, and it also sets the stop flag.
               _validator.addError(errType, parts[0].substring(1), "", parts[1], type-1);
            }
            else
               _validator.addError(DECConst.ERR_OTHER, "", "", err, type-1);
         }
      }
      else
         _validator.addError(type-1);

      return null;
   }

   public String insertError(String header, String error)
   {
      try
      {
         cstmtErrors.registerOutParameter(1, java.sql.Types.VARCHAR);
         cstmtErrors.setString(2,header);
         cstmtErrors.setString(3,error);
         cstmtErrors.execute();

         return cstmtErrors.getString(1);
      }
      catch (Throwable ex)
      {
         return ex.getMessage();
      }
   }
}
