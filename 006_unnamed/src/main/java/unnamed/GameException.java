package unnamed;

/**
 * A document that the XML reader cannot parse.
 */
public final class GameException extends Exception {

    public GameException(String message) {
        super(message);
    }
}
