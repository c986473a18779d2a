package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A widget's picture layer: a loaded image, whole or cut into frames.
 */
public final class SpriteSheet extends Sprite {

    /** Frames of frameWidth by frameHeight out of a sheet image. */
    public SpriteSheet(String path, int frameWidth, int frameHeight, int sheetWidth, int sheetHeight, boolean flag) {
        super(EventManager.getInstance().getImage(path), frameWidth, frameHeight);
    }

    /** The whole image as one frame. */
    public SpriteSheet(String path, int width, int height, boolean flag) {
        super(EventManager.getInstance().getImage(path));
    }
}
