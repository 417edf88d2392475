/*
 * Describes one XML section by its name, numeric id, minimum and maximum occurrence counts and a
 * whitespace flag. Instances sort by name alone, and DECTagSet relies on that order for its name
 * lookup.
 */
package dec;

public class DECTag implements Comparable
{
   public String _tagName;
   public int    _tagId;
   public int    _tagMinCount;
   public int    _tagMaxCount;
   public boolean _whiteSpaceFlag;

   public DECTag(String tagName, int tagId, int min, int max)
   {
      this(tagName, tagId, min, max, false);
   }

   public DECTag(String tagName, int tagId, int min, int max, boolean flag)
   {
      _tagName = tagName;
      _tagId = tagId;
      _tagMinCount = min;
      _tagMaxCount = max;
      _whiteSpaceFlag = flag;
   }

   public int compareTo(Object o)
   {
      return _tagName.compareTo(((DECTag)o)._tagName);
   }
}
