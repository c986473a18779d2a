package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Provides easy persistent storage using the MIDP RecordStore.
 *
 * <p>Each record stores a serialized KeyValueRecord as a string in the
 * platform's default encoding: "name|value".
 *
 * <p>Usage:
 * <pre>
 *   RecordManager rms = RecordManager.getInstance();
 *   rms.saveAll(keyBindings);        // persist all bindings
 *   KeyValueRecord up = rms.find("up");  // load a binding by name
 *   KeyValueRecord[] all = rms.loadAll(); // load all bindings
 * </pre>
 */
public final class RecordManager {

    /**
     * Singleton instance.
     */
    private static final RecordManager instance = new RecordManager();

    public static RecordManager getInstance() {
        return instance;
    }

    private RecordManager() {
    }

    private RecordStore rs;
    /**
     * A change through setStoreName only takes effect at the next open.
     */
    private String id = "rennolix_rec_store";

    /**
     * Set the RMS store name.
     */
    public final void setStoreName(String name) {
        id = name;
    }

    // ---- Internal store management --------------------------------------

    private void openStore() {
        // On failure the error is printed and rethrown unchecked.
        try {
            rs = RecordStore.openRecordStore(id, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    private void closeStore() {
        try {
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete the entire store.
     */
    public final void deleteStore() {
        try {
            // Every failure, including a missing store, is ignored.
            RecordStore.deleteRecordStore(id);
        } catch (RecordStoreException ex) {
        }
    }

    // ---- Save / Load single binding -------------------------------------

    /**
     * Save (or update) a single key binding.
     * If a record with the same name exists, it is replaced.
     */
    public final void save(final KeyValueRecord k) {
        // loadAll opens and closes the store itself, so it runs before this open: a host that does
        // not count repeated opens would otherwise close the store under the writes below.
        KeyValueRecord[] records = loadAll();
        if (records == null) {
            return;
        }
        openStore();
        boolean adding = true;
        for (int i = 0; i < records.length; ++i) {
            // Bindings are matched by name only; the value plays no part.
            if (records[i] != null && records[i].getName().equals(k.getName())) {
                adding = false;
                break;
            }
        }
        if (adding) {
            // Add new record
            final byte[] data = k.toString().getBytes();
            try {
                rs.addRecord(data, 0, data.length);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } else {
            // Update existing record
            try {
                // Every record whose first field matches is rewritten, so duplicate names all get
                // the new value.
                final RecordEnumeration re = rs.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    final int id = re.nextRecordId();
                    final byte[] data = rs.getRecord(id);
                    final String str = new String(data);
                    final String[] elements = Sprite.split(str, "|");
                    if (k.getName().equals(elements[0])) {
                        final byte[] update = k.toString().getBytes();
                        rs.setRecord(id, update, 0, update.length);
                    }
                }
                re.destroy();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
        closeStore();
    }

    /**
     * Save all bindings in an array.
     * Equivalent to calling save(k) for each binding.
     */
    public final void saveAll(final KeyValueRecord[] keys) {
        // Each save reloads the whole store, so this costs one full read per binding.
        for (int i = keys.length - 1; i >= 0; --i) {
            save(keys[i]);
        }
    }

    /**
     * Find a stored key binding by name.
     *
     * @param name the binding name to look up
     * @return the found KeyValueRecord, or null if not found
     */
    public final KeyValueRecord find(final String name) {
        final KeyValueRecord[] all = loadAll();
        if (all == null) {
            return null;
        }
        for (int i = 0; i < all.length; ++i) {
            // A slot is null if fewer records were enumerated than getNumRecords reported.
            if (all[i] != null && all[i].getName().equals(name)) {
                return all[i];
            }
        }
        return null;
    }

    // ---- Load all bindings ----------------------------------------------

    /**
     * Load all records as KeyValueRecord objects.
     *
     * @return array of KeyValueRecord instances (may be null if RMS fails)
     */
    public final KeyValueRecord[] loadAll() {
        openStore();
        // The result stays null if getNumRecords throws.
        KeyValueRecord[] records = null;
        try {
            records = new KeyValueRecord[rs.getNumRecords()];
            int c = 0;
            final RecordEnumeration re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                final int id = re.nextRecordId();
                final byte[] data = rs.getRecord(id);
                final String str = new String(data);
                final String[] elements = Sprite.split(str, "|");
                // Every record must contain a '|', or reading elements[1] throws.
                records[c] = new KeyValueRecord(elements[0], elements[1]);
                ++c;
            }
            re.destroy();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        closeStore();
        return records;
    }

    // ---- Convenience: count records -------------------------------------

    /**
     * Get the number of stored records.
     */
    public final int count() {
        openStore();
        int n = 0;
        try {
            n = rs.getNumRecords();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        closeStore();
        return n;
    }
}
