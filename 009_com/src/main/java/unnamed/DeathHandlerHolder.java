package unnamed;

/**
 * Holds the one DeathHandler.
 */
final class DeathHandlerHolder {

    private static final DeathHandler instance = new DeathHandler();

    private DeathHandlerHolder() {
    }

    static DeathHandler getInstance() {
        return instance;
    }
}
