/*
 * Keeps one properties file in static state. init loads it, getProperty and setProperty read and
 * change it, and close writes it back only if something was set, then clears all state.
 * establishPath builds file paths from templates. It uses a partitioning rule read once from the
 * property partitionare and cached until close.
 */
package dec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class Params
{
   private static String _newLine        = System.getProperty("line.separator");
   private static Properties _props      = null;
   private static String _propFile       = null;
   private static boolean _propsChanged  = false;
   private static SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   private static String _partition        = null; // sablonul de partitionare (cu %i) din proprietatea "partitionare"
   private static int _partitionModulo = -1; // -1 = inca nedeterminat, 0 = fara partitionare


   // prevenirea creeri de obiecte
   private Params() {}

   public static void init(String paramsFile)
   {
      // Closing first saves any pending changes to the previously loaded file before it is
      // replaced.
      if (_props != null)
         close();
      _propFile = paramsFile;

      try
      {
         _props = new Properties();
         FileInputStream file = new FileInputStream(_propFile);

         try
         {
            _props.load(file);
         }
         finally
         {
            file.close();
         }
      }
      catch (Throwable ex)
      {
         // If the file cannot be read, _props stays null, so every getter and setter then returns
         // null.
         _props = null;
      }

      _dateFormat.setLenient(false);
   }

   public static void close()
   {
      if (_propsChanged)
      {
         FileOutputStream file = null;

         try
         {
            file = new FileOutputStream(_propFile);
            _props.store(file,"pentru a comenta o linie, cu pastrarea ei dupa salvare, inserati un 'x' la inceputul liniei");
         }
         catch (Throwable e)
         {
         }
         finally
         {
            try { file.close(); } catch (Throwable e) {}
         }
      }

      _partition        = null;
      _partitionModulo  = -1;
      _propFile         = null;
      _props            = null;
      _propsChanged     = false;
   }

   public static String getProperty(String name, String defValue)
   {
      // Returns null rather than defValue when no file is loaded.
      if (_props == null)
         return null;

      try
      {
         return _props.getProperty(name,defValue);
      }
      catch (Throwable ex)
      {
         return null;
      }
   }

   public static String getProperty(String name)
   {
      if (_props == null)
         return null;

      try
      {
         return _props.getProperty(name);
      }
      catch (Throwable ex)
      {
         return null;
      }
   }

   public static String setProperty(String name, String value)
   {
      Object obj;
      String val = null;

      if (_props == null)
         return null;

      try
      {
         // Returns the previous value or null, and marks the properties as changed so that close
         // saves them.
         obj = _props.setProperty(name,value);
         if (obj != null)
            val = obj.toString();
         _propsChanged = true;

         return val;
      }
      catch (Throwable ex)
      {
         return null;
      }
   }

   public static String establishPath(String path, long id, String ext)
   {
      String part = null;
      int n = 0;

      // The rule has the form pattern:modulo, and the pattern must contain %i. A missing property,
      // a wrong shape, a non-numeric modulo or a pattern without %i each turn partitioning off by
      // setting the modulo to 0.
      if (_partitionModulo < 0)
      {
         part = getProperty("partitionare");
         if (part == null)
            _partitionModulo = 0;
         else
         {
            try
            {
               String parts[] = part.split(":");
               if (parts.length != 2)
                  _partitionModulo = 0;
               else
               {
                  _partitionModulo = Integer.parseInt(parts[1]);
                  _partition = parts[0];
                  if (_partition.indexOf("%i") < 0)
                     _partitionModulo = 0;
               }
            }
            catch (Throwable ex)
            {
               _partitionModulo = 0;
            }
         }
         if (_partitionModulo == 0)
            _partition = "";
      }

      try
      {
         // Example with partitionare = p%i:16, path /data/%p/%s, id 1234 and ext .xml. 1234 % 16 =
         // 2 gives p02 for %p, and 1234 % 100 = 34 gives 34 for %s. Padding, the id and the ext
         // then yield /data/p02/34/1234.xml where the separator is /.
         if (_partitionModulo > 0)
         {
            n = (int)(id % _partitionModulo);
            part = (n < 10 ? "0" : "") + Integer.toString(n);
            path = path.replaceAll("%p",_partition.replaceAll("%i",part));
         }

         n = (int)(id % 100);
         part = (n < 10 ? "0" : "") + Integer.toString(n);
         path = path.replaceAll("%s",part);

         // A null ext returns just the expanded path. An empty ext appends the id with no
         // extension.
         if (ext == null)
            return path;
         else
         {
            path = padPath(path);
            path += Long.toString(id);
            if (ext.equals(""))
               return path;
            else
               return path + ext;
         }
      }
      catch (Throwable ex)
      {
         return null;
      }
   }

   public static String establishPath(String path, long id)
      { return establishPath(path,id,null); }

   private static String padPath(String path)
   {
      // imperativ sa se poata concatena la path orice nume sub directorul ce il inchide
      if (!path.endsWith("/") && !path.endsWith("\\"))
         path += File.separator;

      return path;
   }
}
