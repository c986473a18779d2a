package unnamed;

/**
 * Told when the video that plays has ended.
 */
public interface VideoListener {

    void onEndOfMedia();
}
