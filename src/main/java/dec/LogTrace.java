/*
 * Writes timestamped lines to a log file, and level-filtered lines to a trace file, through static
 * state. init sets the file names and options. log and trace open their file in append mode on
 * first use and write one entry per call. close releases both streams, so the next write reopens
 * them. Errors never propagate: the write methods return the exception message, or null on
 * success.
 */
package dec;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogTrace
{
   private static String _newLine        = System.getProperty("line.separator");
   private static String _logFile        = null;
   private static String _traceFile      = null;
   private static int    _minTraceLevel  = 0;
   private static boolean _flush         = true;
   private static BufferedWriter _logStream = null;
   private static BufferedWriter _traceStream = null;
   private static SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

   // prevenirea creeri de obiecte
   private LogTrace() {}

   /**
    * Calls close first. It then replaces %d with today's date as yyyy-MM-dd and %n with the id in
    * each name. A null or empty name leaves any earlier name in place.
    */
   public static void init(String logFile, String traceFile, int id, int minTraceLevel, boolean  flush)
   {
      SimpleDateFormat dateFormatOnlyDate = new SimpleDateFormat("yyyy-MM-dd");
      dateFormatOnlyDate.setLenient(false);
      Date sd = new Date();

      close();

      // se inculde data si id ul sesiunii in numele fisierelor jurnal si trace
      if (logFile != null && !logFile.equals(""))
         _logFile = logFile.replaceAll("%d", dateFormatOnlyDate.format(sd)).replaceAll("%n",Integer.toString(id));

      if (traceFile != null && !traceFile.equals(""))
         _traceFile = traceFile.replaceAll("%d", dateFormatOnlyDate.format(sd)).replaceAll("%n",Integer.toString(id));

      // Negative levels are clamped to 0, so with the lowest minimum every trace call at level 0
      // or above is written.
      _minTraceLevel = Math.max(0,minTraceLevel);
      _flush = flush;
      _dateFormat.setLenient(false);
   }

   public static void close()
   {
      try
      {
         if (_logStream != null)
            _logStream.close();
      }
      catch (Throwable ex)
      {
      }
      try
      {
         if (_traceStream != null)
            _traceStream.close();
      }
      catch (Throwable ex)
      {
      }
      _logStream = null;
      _traceStream = null;
   }

   // mode < 0: fara prefix; 0: data si ora; 1: "#"; 2: "?"; altfel spatii
   public static String log(String text, int mode)
   {
      if (_logFile == null)
         return null;

      try
      {
         if (_logStream == null)
         {
            _logStream = new BufferedWriter(new FileWriter(_logFile,true));
            // This extra line break is written only when the stream is opened, so each session's
            // entries begin after a blank line in the appended file.
            _logStream.write(_newLine);
         }
         _logStream.write(_newLine);

         if (mode >= 0)
            switch (mode)
            {
               case 0:
                  _logStream.write(_dateFormat.format(new Date())+" ");
                  break;
               case 1:
                  _logStream.write("#   ");
                  break;
               case 2:
                  _logStream.write("?   ");
                  break;
               default:
                  _logStream.write("    ");
                  break;
            }

         _logStream.write(text);
         if (_flush)
            _logStream.flush();

         return null;
      }
      catch ( Throwable ex)
      {
         return ex.getMessage();
      }
   }

   public static String trace(String text, int traceLevel, int mode)
   {
      // Calls whose level is below the minimum from init are dropped without opening the file.
      if (_traceFile == null || traceLevel < _minTraceLevel)
         return null;

      try
      {
         if (_traceStream == null)
            _traceStream = new BufferedWriter(new FileWriter(_traceFile,true));
         _traceStream.write(_newLine);

         if (mode >= 0)
            switch (mode)
            {
               case 0:
                  _traceStream.write(_dateFormat.format(new Date())+" ");
                  break;
               default:
                  _traceStream.write("    ");
                  break;
            }
         _traceStream.write(text);
         if (_flush)
            _traceStream.flush();

         return null;
      }
      catch ( Throwable ex)
      {
         return ex.getMessage();
      }
   }

   /**
    * Has work to do only when automatic flushing is off. If no stream is open yet, the resulting
    * failure is swallowed.
    */
   public static void flushLog()
   {
      if (!_flush)
         try { _logStream.flush(); } catch (Throwable ex) {}
   }

   public static void flushTrace()
   {
      if (!_flush)
         try { _traceStream.flush(); } catch (Throwable ex) {}
   }
}
