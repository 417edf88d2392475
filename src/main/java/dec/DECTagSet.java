/*
 * Indexes a fixed set of DECTag entries in two ways, one array sorted by name and a copy sorted by
 * id, so binary search can find an entry by either key.
 */
package dec;

import java.util.Arrays;
import java.util.Comparator;

public class DECTagSet
{
   private DECTag[] _tagsAfterName = null;
   private DECTag[] _tagsAfterId   = null;
   private ComparatorId _comparator = new ComparatorId();
   /**
    * Both lookups reuse this object as the search key, and each call overwrites its name or id
    * before searching.
    */
   private DECTag entry = new DECTag(null,0,0,0);

   public DECTagSet(DECTag[] tags)
   {
      int i;

      _tagsAfterName = tags;
      // The caller's array is sorted in place, so the passed array is reordered and also shared
      // with this set.
      Arrays.sort(_tagsAfterName);
      _tagsAfterId = new DECTag[_tagsAfterName.length];
      for (i=0; i < _tagsAfterName.length; i++)
         _tagsAfterId[i] = _tagsAfterName[i];
      Arrays.sort(_tagsAfterId,_comparator);
   }

   public DECTag getDECTagByName(String name)
   {
      int i;

      entry._tagName = name;
      i = Arrays.binarySearch(_tagsAfterName,entry);
      if (i < 0)
         return null;
      else
         return _tagsAfterName[i];
   }

   public DECTag getDECTagById(int id)
   {
      int i;

      entry._tagId = id;
      i = Arrays.binarySearch(_tagsAfterId,entry,_comparator);
      if (i < 0)
         return null;
      else
         return _tagsAfterId[i];
   }

   static class ComparatorId implements Comparator
   {
      public int compare(Object o1, Object o2)
         { return ((DECTag)o1)._tagId - ((DECTag)o2)._tagId; }
   }
}
