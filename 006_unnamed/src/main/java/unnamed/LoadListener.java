package unnamed;

/**
 * Told when the network is refused to a loader.
 */
public interface LoadListener {

    void onError();
}
