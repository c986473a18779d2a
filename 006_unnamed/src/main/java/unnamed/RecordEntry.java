package unnamed;

/**
 * A setting: a key and its value, stored in the record store as "key|value".
 */
public final class RecordEntry {

    private final String key;
    private final String value;

    public RecordEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return key + "|" + value;
    }
}
