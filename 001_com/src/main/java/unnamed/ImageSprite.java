package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A MIDP sprite of a loaded image, named by its path.
 */
public final class ImageSprite extends Sprite {

    public ImageSprite(String path) {
        super(EventManager.getInstance().getImage(path));
    }

    public ImageSprite(String path, int frameWidth, int frameHeight) {
        super(EventManager.getInstance().getImage(path), frameWidth, frameHeight);
    }
}
