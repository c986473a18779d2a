package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's record store: one record a key, as "key|value". open must come before the other
 * calls and close after them.
 */
public final class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private RecordStore store;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public final synchronized void open(String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final synchronized void close() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        store = null;
    }

    /** Writes the entry over the record of the same key, or adds it. */
    public final synchronized void addEntry(RecordEntry entry) {
        try {
            byte[] data = (entry.getKey() + "|" + entry.getValue()).getBytes();
            int id = find(entry.getKey());
            if (id > 0) {
                store.setRecord(id, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void save(RecordEntry[] entries) {
        for (int i = 0; i < entries.length; i++) {
            addEntry(entries[i]);
        }
    }

    /** The entry of the key, or null. */
    public final synchronized RecordEntry getEntry(String key) {
        int id = find(key);
        return id > 0 ? read(id) : null;
    }

    public final synchronized RecordEntry[] getRecords() {
        Vector entries = new Vector();
        try {
            for (int id = 1; id < store.getNextRecordID(); id++) {
                RecordEntry entry = read(id);
                if (entry != null) {
                    entries.addElement(entry);
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        RecordEntry[] result = new RecordEntry[entries.size()];
        entries.copyInto(result);
        return result;
    }

    private int find(String key) {
        try {
            for (int id = 1; id < store.getNextRecordID(); id++) {
                RecordEntry entry = read(id);
                if (entry != null && entry.getKey().equals(key)) {
                    return id;
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private RecordEntry read(int id) {
        try {
            String record = new String(store.getRecord(id));
            int bar = record.indexOf('|');
            return new RecordEntry(record.substring(0, bar), record.substring(bar + 1));
        } catch (RecordStoreException e) {
            // deleted record id
            return null;
        }
    }
}
