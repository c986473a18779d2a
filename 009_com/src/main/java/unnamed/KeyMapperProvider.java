package unnamed;

/**
 * Holds the one KeyMapper: the canvases register with it and the key handling asks it.
 */
public final class KeyMapperProvider {

    private static final KeyMapperProvider instance = new KeyMapperProvider();
    private final KeyMapper keyMapper = new KeyMapper();

    public static KeyMapperProvider getInstance() {
        return instance;
    }

    private KeyMapperProvider() {
    }

    public final KeyMapper getKeyMapper() {
        return keyMapper;
    }
}
