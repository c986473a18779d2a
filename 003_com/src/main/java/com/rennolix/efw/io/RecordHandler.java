package com.rennolix.efw.io;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Wraps one RMS record store of KeyValuePair records. openRecordStore must run before the other
 * calls and closeRecordStore after them. A record's key is the text before its first "|".
 */
public class RecordHandler {

    private static final RecordHandler INSTANCE = new RecordHandler();
    private RecordStore store;
    /**
     * How many opens are not closed yet: an open inside an open (a setting read while a record is
     * written) keeps the store, and the store closes with the last close, as MIDP counts them.
     */
    private int openCount;

    public static RecordHandler getInstance() {
        return INSTANCE;
    }

    private RecordHandler() {
    }

    /**
     * Creates the store when it is missing.
     */
    public synchronized void openRecordStore(String name) {
        try {
            if (openCount == 0) {
                store = RecordStore.openRecordStore(name, true);
            }
            openCount++;
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public synchronized void closeRecordStore() {
        try {
            if (openCount > 0 && --openCount == 0) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the record with the same key, or adds a new one.
     */
    public void saveRecord(KeyValuePair record) {
        byte[] data = record.toString().getBytes();
        try {
            int id = findRecordId(record.getKey());
            if (id == -1) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(id, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void saveRecords(KeyValuePair[] records) {
        for (int i = 0; i < records.length; i++) {
            saveRecord(records[i]);
        }
    }

    /**
     * Returns null when no record has the key.
     */
    public KeyValuePair getRecord(String key) {
        try {
            int id = findRecordId(key);
            if (id != -1) {
                return toPair(store.getRecord(id));
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearRecord(String key) {
        try {
            int id = findRecordId(key);
            if (id != -1) {
                store.deleteRecord(id);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every record of the store; an empty array when there are none or the store fails.
     */
    public KeyValuePair[] getAllRecords() {
        try {
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            KeyValuePair[] result = new KeyValuePair[records.numRecords()];
            for (int i = 0; i < result.length; i++) {
                result[i] = toPair(records.nextRecord());
            }
            records.destroy();
            return result;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return new KeyValuePair[0];
        }
    }

    private int findRecordId(String key) throws RecordStoreException {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (toPair(store.getRecord(id)).getKey().equals(key)) {
                    return id;
                }
            }
            return -1;
        } finally {
            records.destroy();
        }
    }

    private static KeyValuePair toPair(byte[] data) {
        String text = new String(data);
        int bar = text.indexOf('|');
        return bar == -1 ? new KeyValuePair(text, "") : new KeyValuePair(text.substring(0, bar), text.substring(bar + 1));
    }
}
