package com.rennolix.efw.ui;

import java.util.Hashtable;
import unnamed.RecordStore;
import unnamed.SettingRecord;

public final class SettingsStore {

    Hashtable values;

    public SettingsStore() {
        values = new Hashtable();
    }

    final void load() {
        // Every record is copied into values. A later record with the same key replaces an earlier
        // one, and a null key or value makes Hashtable.put throw.
        RecordStore.getInstance().setStoreName("RENNOLIX_SETTINGS");
        SettingRecord[] records = RecordStore.getInstance().getRecords();
        for (int i = 0; i < records.length; i++) {
            SettingRecord set = records[i];
            values.put(set.getKey(), set.getValue());
        }
    }

    /** The value of the setting, or null. */
    public final String get(String key) {
        return (String) values.get(key);
    }

    public final void store(SettingRecord set) {
        // Only the in-memory table is updated. RecordStore is not touched here.
        values.put(set.getKey(), set.getValue());
    }
}
