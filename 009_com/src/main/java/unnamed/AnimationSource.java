package unnamed;

/**
 * A frame-strip image that an animation drives: its image name and its frame order.
 */
public interface AnimationSource {

    String getImageName();

    void setFrameOrder(int[] frames);
}
