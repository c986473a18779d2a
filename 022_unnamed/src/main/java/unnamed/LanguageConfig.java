package unnamed;

/**
 * Where the language bundles are: the default_language_path of the game configuration.
 */
public final class LanguageConfig {
    public static String path;

    private LanguageConfig() {
    }
}
