/*
 * Pairs an option bit value with a display name and comment text, and toString returns only the
 * name.
 */
package dec;

public class Options
{
   public long _options;
   public String _name;
   public String _comments;

   public Options(long options, String name, String comments)
   {
      _options = options;
      _name = name;
      _comments = comments;
   }

   public String toString()
      { return _name; }
}
