package unnamed;

/**
 * Told by the video player when a video has reached its end.
 */
public interface MediaCallback {

    void run();
}
