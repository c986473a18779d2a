package unnamed;

/**
 * Called by HttpLoader when a request fails.
 */
public interface Callback {

    void invoke();
}
