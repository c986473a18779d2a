package unnamed;

/**
 * A setting: a name and its value, stored as "name|value".
 */
public final class NameValue {
    private final String name;
    private final String value;

    public NameValue(String name, String value) {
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
