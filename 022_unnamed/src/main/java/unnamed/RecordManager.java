package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import com.rennolix.efw.manager.AppProperties;

/**
 * Wraps one RMS record store; open must run before any other call. Each record is a NameValue
 * stored as "name|value".
 */
public final class RecordManager {
    private static final RecordManager instance = new RecordManager();
    private RecordStore store;

    public static RecordManager getInstance() {
        return instance;
    }

    private RecordManager() {
    }

    public final void open(String name) {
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

    /**
     * Overwrites the record of the same name, or appends one.
     */
    public final void put(NameValue value) {
        byte[] data = value.toString().getBytes();
        RecordEnumeration records = null;
        try {
            records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (AppProperties.split(new String(store.getRecord(id)), "|")[0].equals(value.getName())) {
                    store.setRecord(id, data, 0, data.length);
                    return;
                }
            }
            store.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            if (records != null) {
                records.destroy();
            }
        }
    }

    public final void write(NameValue[] values) {
        for (int i = 0; i < values.length; i++) {
            put(values[i]);
        }
    }

    /**
     * Returns null when no record has the name.
     */
    public final NameValue find(String name) {
        NameValue[] all = readAll();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName().equals(name)) {
                return all[i];
            }
        }
        return null;
    }

    public final NameValue[] readAll() {
        RecordEnumeration records = null;
        try {
            NameValue[] result = new NameValue[store.getNumRecords()];
            records = store.enumerateRecords(null, null, false);
            for (int i = 0; records.hasNextElement(); i++) {
                String record = new String(store.getRecord(records.nextRecordId()));
                int separator = record.indexOf('|');
                result[i] = new NameValue(record.substring(0, separator), record.substring(separator + 1));
            }
            return result;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return new NameValue[0];
        } finally {
            if (records != null) {
                records.destroy();
            }
        }
    }
}
