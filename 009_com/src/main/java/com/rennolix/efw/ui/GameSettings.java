package com.rennolix.efw.ui;

import java.util.Hashtable;

import unnamed.KeyValueRecord;
import unnamed.RecordStorage;

/**
 * The game's settings: name to value, read from the "RENNOLIX_SETTINGS" store at start; EMidlet
 * writes them back on exit.
 */
public final class GameSettings {

    Hashtable values = new Hashtable();

    final void load() {
        final KeyValueRecord[] records;
        // The ad cache reads the game's record store through the same manager on the canvas thread.
        synchronized (RecordStorage.getInstance()) {
            RecordStorage.getInstance().open("RENNOLIX_SETTINGS");
            records = RecordStorage.getInstance().loadAllRecords();
            RecordStorage.getInstance().close();
        }
        for (int i = 0; i < records.length; i++) {
            values.put(records[i].getName(), records[i].getValue());
        }
    }

    public final void add(final KeyValueRecord record) {
        values.put(record.getName(), record.getValue());
    }

    public final void remove(final String name) {
        values.remove(name);
    }

    /** The setting of that name, or null. */
    public final KeyValueRecord get(final String name) {
        final String value = (String) values.get(name);
        return value == null ? null : new KeyValueRecord(name, value);
    }
}
