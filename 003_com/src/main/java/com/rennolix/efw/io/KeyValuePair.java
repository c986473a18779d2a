package com.rennolix.efw.io;

/**
 * One record of the game's record store: a key and its value, stored as "key|value".
 */
public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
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
