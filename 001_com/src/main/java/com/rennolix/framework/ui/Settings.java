package com.rennolix.framework.ui;

import java.util.Hashtable;

import unnamed.RecordEntry;
import unnamed.RecordManager;

/**
 * The game's settings by key. They are read from the record store when the MIDlet starts (and again
 * when a game starts); each one added is written to the store at once, and all are written back when
 * a game ends.
 */
public final class Settings {

    public final Hashtable values = new Hashtable();

    final void load() {
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordEntry[] records = RecordManager.getInstance().getRecords();
        for (int i = 0; i < records.length; i++) {
            values.put(records[i].getKey(), records[i].getValue());
        }
        RecordManager.getInstance().close();
    }

    public final void add(RecordEntry entry) {
        values.put(entry.getKey(), entry.getValue());
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordManager.getInstance().addEntry(entry);
        RecordManager.getInstance().close();
    }
}
