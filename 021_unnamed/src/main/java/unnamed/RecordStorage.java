/*
 * Stores and reads key/value pairs in one RMS record store through a single shared instance.
 * saveRecord reads every record through loadAllRecords to learn whether the key exists. It then
 * either overwrites the matching records in place or appends a new one. findRecord scans the same
 * full load. Record text is converted with String.getBytes and new String, both using the platform
 * default encoding.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Wraps one RMS record store. open must run before any other call. Each record is a KeyValueRecord
 * string whose first two "|" fields are key and value.
 */
public final class RecordStorage
{
   private static final RecordStorage instance = new RecordStorage();
   private RecordStore store;
   
   public static RecordStorage getInstance()
   {
      return instance;
   }
   
   private RecordStorage(){}
   
   public final void open(String name)
   {
      try
      {
         // Creates the store when it is missing. A failure is printed and rethrown unchecked.
         store = RecordStore.openRecordStore(name, true);
      }
      catch (RecordStoreException e)
      {
         e.printStackTrace();
         throw new RuntimeException(e.toString());
      }
   }
   
   public final void close()
   {
      try
      {
         store.closeRecordStore();
      }
      catch (RecordStoreException e)
      {
         // A failure to close is only printed, unlike open, which rethrows.
         e.printStackTrace();
      }
   }
   
   public final void saveRecord(KeyValueRecord sr)
   {
      boolean present = false;
      KeyValueRecord[] allRecords = loadAllRecords();
      for (int i = 0;allRecords != null && i < allRecords.length; i++)
      {
         // Null slots are skipped because a read failure in loadAllRecords leaves the rest of the
         // array empty.
         if (allRecords[i] != null && allRecords[i].getName().equals(sr.getName()))
         {
            KeyValueRecord record = sr;
            RecordEnumeration records = null;
            try
            {
               // The store is enumerated again to find record IDs. Every record whose first field
               // equals the key is overwritten, so all duplicates receive the new value.
               records = store.enumerateRecords(null, null, false);
               
               while (records.hasNextElement())
               { 
                  int recId = records.nextRecordId();
                  byte[] recData = store.getRecord(recId);
                  String[] params = Sprite.split(new String(recData), "|");
                  if (record.getName().equals(params[0]))
                  {
                     byte[] newData = record.toString().getBytes();
                     store.setRecord(recId, newData, 0, newData.length);
                  }
               }
            }
            catch (RecordStoreException e)
            {
               e.printStackTrace();
            }
            finally
            {
               if (records != null)
               {
                  records.destroy();
               }
            }
            present = true;
            break;
         }
      }
      
      if (!present)
      {
         byte[] data = sr.toString().getBytes();
         try
         {
            store.addRecord(data, 0, data.length);
         }
         catch (RecordStoreException e)
         {
            e.printStackTrace();
         }
      }
   }
   
   public final void saveAll(KeyValueRecord[] records)
   {
      // Records are saved from last to first, so for a repeated key the earliest entry wins; for
      // example, [a=1, a=2] stores a=2 and then overwrites it with a=1.
      for (int i = records.length - 1; i >= 0; i--)
      {
         saveRecord(records[i]);
      }
   }
   
   public final KeyValueRecord findRecord(String key)
   {
      KeyValueRecord[] allRecords = loadAllRecords();
      // If loadAllRecords returned null, reading its length throws NullPointerException, so the
      // store must be open.
      for (int i = 0; i < allRecords.length; i++)
      {
         if (allRecords[i] != null && allRecords[i].getName().equals(key))
         {
            return allRecords[i];
         }
      }
      return null;
   }
   
   public final KeyValueRecord[] loadAllRecords()
   {
      KeyValueRecord[] result = null;
      RecordEnumeration re = null;
      try
      {
         // With no filter or comparator, the enumeration order is not defined, so array positions
         // do not follow record IDs. A failure after this point leaves later slots null, and a
         // failure before it returns null.
         result = new KeyValueRecord[store.getNumRecords()]; // getNumRecords in array as size
         int count = 0; // first index
         re = store.enumerateRecords(null, null, false);
         while (re.hasNextElement())
         {
            int id = re.nextRecordId();
            byte[] data = store.getRecord(id);
            String[] params = Sprite.split(new String(data), "|");
            result[count] = new KeyValueRecord(params[0], params[1]);
            count++;
         }
      }
      catch (RecordStoreException e)
      {
         e.printStackTrace();
      }
      finally
      {
         if (re != null)
         {
            re.destroy();
         }
      }
      return result;
   }
}
