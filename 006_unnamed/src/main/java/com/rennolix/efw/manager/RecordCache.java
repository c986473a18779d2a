/*
 * Reads and writes key/value records. When loaded is true, the in-memory table is used. Otherwise
 * the game's record store is used, opened and closed around each call.
 */
package com.rennolix.efw.manager;

import java.util.Hashtable;

import unnamed.RecordEntry;
import unnamed.RecordStore;

public final class RecordCache {

	Hashtable entries = new Hashtable();
	boolean loaded = false;

	public final void putRecord(RecordEntry rec) {

		if (loaded) {
			entries.put(rec.getKey(), rec.getValue());
			return;
		}

		RecordStore.getInstance().open(
				((EMidlet) EMidlet.getInstance()).getGameRecName());
		RecordStore.getInstance().add(rec);
		RecordStore.getInstance().close();
	}

	public final String getRecord(String key) {

		// A missing key gives null here, as a missing stored record does below.
		if (loaded)
			return (String) entries.get(key);

		RecordStore.getInstance().open(
				((EMidlet) EMidlet.getInstance()).getGameRecName());

		RecordEntry rec = RecordStore.getInstance()
				.getRecord(key);
		RecordStore.getInstance().close();
		if (rec == null) {
			return null;
		}

		return rec.getValue();
	}
}
