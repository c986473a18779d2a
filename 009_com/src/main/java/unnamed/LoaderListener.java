package unnamed;

/**
 * Told when an AsyncLoader fetch fails.
 */
public interface LoaderListener {

    void run();
}
