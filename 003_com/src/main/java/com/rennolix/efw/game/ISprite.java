package com.rennolix.efw.game;

/**
 * A sprite the menu animations drive: position, visibility, frames and its image.
 */
public interface ISprite {

    int getX();

    int getY();

    void setPosition(int x, int y);

    void setVisible(boolean visible);

    String getImageId();

    void setFrame(int sequenceIndex);

    int getFrameSequenceLength();

    void setFrameSequence(int[] sequence);

    /**
     * Shows the handler's image of the id, cut in frames of the size given.
     */
    void setImage(String imageId, int frameWidth, int frameHeight);
}
