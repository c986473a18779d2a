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
    void setFrameSequence(int[] sequence);

    /**
     * Shows the frame at this index of the sequence.
     */
    void setFrame(int sequenceIndex);

    /**
     * The length of the frame sequence.
     */
    int getFrameSequenceLength();

    /**
     * Shows the cached image of the id, cut in frames of the size given.
     */
    void setImage(String imageId, int frameWidth, int frameHeight);
}
