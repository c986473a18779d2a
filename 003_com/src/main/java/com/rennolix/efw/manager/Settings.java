/*
 * Stores string settings as key-value records in the game's record store, whose name comes from
 * EMidlet. A Hashtable cache can stand in for the store between load and save. Every direct access
 * opens the store, makes one RecordHandler call and closes it again. While loaded is true, add and
 * get touch only the cache; otherwise they go straight to the store.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Manages record store operations
 */
public class Settings {
    Hashtable settings = new Hashtable();
    boolean loaded = false;

    /**
     * Reads every record into the cache. From then on add and get act only on memory until save;
     * remove also clears the stored record, which save would not.
     */
    void load() {
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        KeyValuePair records[] = RecordHandler.getInstance().getAllRecords();
        for (int i = 0; i < records.length; i++) {
            KeyValuePair record = records[i];
            settings.put(record.getKey(), record.getValue());
        }
        RecordHandler.getInstance().closeRecordStore();
        loaded = true;
    }

    /**
     * The cache is copied into an array exactly as large as its entry count, with keys and values
     * cast to String, and written in one saveRecords call. The cache is then emptied, so later
     * gets read from the store again.
     */
    void save() {
        // With an empty cache nothing is written; either way the cache is no longer loaded after a save.
        if (settings.size() <= 0) {
            loaded = false;
            return;
        }

        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        KeyValuePair records[] = new KeyValuePair[settings.size()];
        Enumeration settingsEnum = settings.keys();
        int i = 0;

        while (settingsEnum.hasMoreElements()) {
            String id = (String) settingsEnum.nextElement();
            records[i] = new KeyValuePair(id, (String) settings.get(id));
            i++;
        }

        RecordHandler.getInstance().saveRecords(records);
        settings.clear();
        RecordHandler.getInstance().closeRecordStore();
        loaded = false;
    }

    /**
     * Without a loaded cache the record is written at once. With one, the change lives only in
     * memory until save.
     */
    public void add(KeyValuePair record) {
        if (loaded) {
            settings.put(record.getKey(), record.getValue());
        } else {
            RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
            RecordHandler.getInstance().saveRecord(record);
            RecordHandler.getInstance().closeRecordStore();
        }
    }

    /**
     * Removal always reaches the store, whether or not the cache is loaded, so a removed key stays
     * gone even if save is never called.
     */
    public void remove(String key) {
        settings.remove(key);
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        RecordHandler.getInstance().clearRecord(key);
        RecordHandler.getInstance().closeRecordStore();
    }

    /**
     * From the cache, a missing key yields null; from the store, a missing record also yields
     * null.
     */
    public String get(String key) {
        if (loaded) {
            return (String) settings.get(key);
        }
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        KeyValuePair record = RecordHandler.getInstance().getRecord(key);
        RecordHandler.getInstance().closeRecordStore();
        return record == null ? null : record.getValue();
    }

}
