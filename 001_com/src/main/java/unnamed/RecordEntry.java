package unnamed;

/**
 * One key and value of the record store, kept there as "key|value".
 */
public final class RecordEntry {

    private final String key;

    private final String value;

    public RecordEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
