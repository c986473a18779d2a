package unnamed;

/**
 * A malformed config, menu, level or ad document: the parse error of the XML reader.
 */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
