package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The settings store: open a record store by name, read or write its "name|value" records, close
 * it. Each write replaces the record of the same name or adds one.
 */
public final class RecordStoreManager {

    private static final RecordStoreManager instance = new RecordStoreManager();
    private RecordStore store;

    public static RecordStoreManager getInstance() {
        return instance;
    }

    private RecordStoreManager() {
    }

    public final void open(final String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void save(final KeyValueRecord[] records) {
        for (int i = records.length - 1; i >= 0; i--) {
            save(records[i]);
        }
    }

    private void save(final KeyValueRecord record) {
        try {
            final byte[] data = record.toString().getBytes();
            final RecordEnumeration re = store.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                final int id = re.nextRecordId();
                if (Sprite.split(new String(store.getRecord(id)), "|")[0].equals(record.getName())) {
                    store.setRecord(id, data, 0, data.length);
                    return;
                }
            }
            store.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /** The record of that name in the open store, or null. */
    public final KeyValueRecord read(final String name) {
        final KeyValueRecord[] records = loadAll();
        for (int i = 0; i < records.length; i++) {
            if (records[i].getName().equals(name)) {
                return records[i];
            }
        }
        return null;
    }

    public final KeyValueRecord[] loadAll() {
        KeyValueRecord[] records = new KeyValueRecord[0];
        try {
            records = new KeyValueRecord[store.getNumRecords()];
            final RecordEnumeration re = store.enumerateRecords(null, null, false);
            for (int c = 0; re.hasNextElement(); c++) {
                final String[] pair = Sprite.split(new String(store.getRecord(re.nextRecordId())), "|");
                records[c] = new KeyValueRecord(pair[0], pair.length > 1 ? pair[1] : "");
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return records;
    }
}
