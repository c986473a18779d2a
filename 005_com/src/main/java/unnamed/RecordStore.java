package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings kept in the phone's record store, one record a setting. Every call works on the store
 * named last by setStoreName; the store is opened and closed around each call.
 */
public final class RecordStore {

    private static final RecordStore instance = new RecordStore();
    private String storeName = "RENNOLIX_SETTINGS";

    public static RecordStore getInstance() {
        return instance;
    }

    public synchronized void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /** Adds the record, or replaces the one with the same key. */
    public synchronized void store(SettingRecord record) {
        try {
            javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true);
            byte[] data = record.toString().getBytes();
            int id = find(rs, record.getKey());
            if (id == -1) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(id, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public synchronized void write(SettingRecord[] records) {
        for (int i = 0; i < records.length; i++) {
            store(records[i]);
        }
    }

    /** The record of the key, or null. */
    public synchronized SettingRecord load(String key) {
        SettingRecord[] records = getRecords();
        for (int i = 0; i < records.length; i++) {
            if (records[i].getKey().equals(key)) {
                return records[i];
            }
        }
        return null;
    }

    public synchronized void remove(String key) {
        try {
            javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true);
            int id = find(rs, key);
            if (id != -1) {
                rs.deleteRecord(id);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the whole store. */
    public synchronized void clear() {
        try {
            javax.microedition.rms.RecordStore.deleteRecordStore(storeName);
        } catch (RecordStoreException e) {
            // there was no store
        }
    }

    public synchronized SettingRecord[] getRecords() {
        Vector list = new Vector();
        try {
            javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore(storeName, true);
            RecordEnumeration e = rs.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                list.addElement(SettingRecord.parse(new String(e.nextRecord())));
            }
            e.destroy();
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        SettingRecord[] records = new SettingRecord[list.size()];
        list.copyInto(records);
        return records;
    }

    /** The record id of the key in an open store, or -1. */
    private static int find(javax.microedition.rms.RecordStore rs, String key) throws RecordStoreException {
        RecordEnumeration e = rs.enumerateRecords(null, null, false);
        try {
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                if (SettingRecord.parse(new String(rs.getRecord(id))).getKey().equals(key)) {
                    return id;
                }
            }
        } finally {
            e.destroy();
        }
        return -1;
    }
}
