package unnamed;

/**
 * One stored pair, a setting or a key binding, kept in a record store as "name|value".
 */
public final class KeyValueRecord {

    private final String name;
    private final String value;

    public KeyValueRecord(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final String toString() {
        return name + "|" + value;
    }
}
