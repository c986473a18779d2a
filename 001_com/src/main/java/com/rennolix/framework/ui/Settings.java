package com.rennolix.framework.ui;

import java.util.Hashtable;

import unnamed.RecordEntry;

/**
 * The game's settings by key. They are read from the record store when a game starts and written
 * back when it ends.
 */
public final class Settings {

    public final Hashtable values = new Hashtable();

    public final void add(RecordEntry entry) {
        values.put(entry.getKey(), entry.getValue());
    }
}
