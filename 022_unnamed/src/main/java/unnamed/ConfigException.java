package unnamed;

/**
 * A configuration file that does not have the form its parser expects.
 */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
