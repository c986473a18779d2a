package unnamed;

/**
 * One setting: a key and its value, kept in a record store as the text "key|value".
 */
public final class SettingRecord {

    private final String key;
    private final String value;

    public SettingRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** Reads "key|value"; the value is everything after the first "|". */
    static SettingRecord parse(String text) {
        int bar = text.indexOf('|');
        return new SettingRecord(text.substring(0, bar), text.substring(bar + 1));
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
