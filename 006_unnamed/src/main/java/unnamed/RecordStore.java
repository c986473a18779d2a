package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's record store of settings, one "key|value" record a key. Each open is paired with a
 * close; the store closes when the last open is closed.
 */
public final class RecordStore {

    private static final RecordStore INSTANCE = new RecordStore();

    private javax.microedition.rms.RecordStore store;
    private int openCount;

    public static RecordStore getInstance() {
        return INSTANCE;
    }

    private RecordStore() {
    }

    public synchronized void open(String name) {
        try {
            if (openCount++ == 0) {
                store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public synchronized void close() {
        try {
            if (--openCount == 0) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the entry in place of the record of its key, or as a new record.
     */
    public void add(RecordEntry entry) {
        byte[] data = entry.toString().getBytes();
        try {
            int id = findId(entry.getKey());
            if (id == -1) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(id, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void save(RecordEntry[] entries) {
        for (int i = 0; i < entries.length; i++) {
            add(entries[i]);
        }
    }

    /**
     * The entry of the key; null when there is none.
     */
    public RecordEntry getRecord(String key) {
        try {
            int id = findId(key);
            if (id != -1) {
                return toEntry(store.getRecord(id));
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    public RecordEntry[] getRecords() {
        try {
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            RecordEntry[] result = new RecordEntry[records.numRecords()];
            for (int i = 0; i < result.length; i++) {
                result[i] = toEntry(records.nextRecord());
            }
            records.destroy();
            return result;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return new RecordEntry[0];
        }
    }

    public void remove(String key) {
        try {
            int id = findId(key);
            if (id != -1) {
                store.deleteRecord(id);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    private int findId(String key) throws RecordStoreException {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (toEntry(store.getRecord(id)).getKey().equals(key)) {
                    return id;
                }
            }
            return -1;
        } finally {
            records.destroy();
        }
    }

    private static RecordEntry toEntry(byte[] data) {
        String text = new String(data);
        int bar = text.indexOf('|');
        return bar == -1 ? new RecordEntry(text, "") : new RecordEntry(text.substring(0, bar), text.substring(bar + 1));
    }
}
