package unnamed;

/**
 * An image the tweens drive: position, visibility, frames and the cached image it shows.
 */
public interface Actor2 {

    String getId();

    int getX();

    int getY();

    void setPosition(int x, int y);

    void setVisible(boolean visible);

    /**
     * The frame sequence.
     */
    void setValues(int[] sequence);

    /**
     * Shows the frame at this index of the sequence.
     */
    void setAngle(int sequenceIndex);

    /**
     * The length of the frame sequence.
     */
    int getTotalAngle();

    /**
     * Shows the cached image of the id, cut in frames of the size given.
     */
    void setImage(String imageId, int frameWidth, int frameHeight);
}
