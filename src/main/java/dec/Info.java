/*
 * Carries the values extracted from one document: fixed header fields, plus a map of further
 * values that is created on first use and read back either as a string or as a string array.
 */
package dec;

import java.util.HashMap;
import java.util.Map;

public class Info
{
   public String _version;
   public long _decId;
   public int _indexOfPair;

   public String _an;
   public String _luna;
   public String _perioada;
   public String _tipPerioada;
   public String _rec;
   public String _numeDeclar;
   public String _prenumeDeclar;
   public String _functieDeclar;
   public String _cif;
   public String _denumire;
   public String _adresa;
   public String _telefon;
   public String _fax;
   public String _mail;
   public String _sumaControl;

   public Map<String, Object> _collection = null;

   /**
    * Needs at least one earlier setValue call, because _collection stays null until then.
    */
   public String getValue(String key)
      { return (String)_collection.get(key); }

   public int getArrayLength(String key)
   {
      // Returns 0 both for a missing key and for a value that is not a String array.
      if (_collection.get(key) instanceof String[])
         return ((String[])_collection.get(key)).length;
      return 0;
   }

   public String getValue(String key, int index)
      { return ((String[])_collection.get(key))[index]; }

   public void setValue(String key, Object value)
   {
      if (_collection == null)
         _collection = new HashMap<String,Object>();
      _collection.put(key,value);
   }
}
