package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite of a cached image, cut in frames of the size given; the image is loaded into the cache
 * when it is not there yet.
 */
public final class GameSprite extends Sprite {

    public GameSprite(String path, int frameWidth, int frameHeight) {
        super(image(path), frameWidth, frameHeight);
    }

    static Image image(String path) {
        ImageCache.getInstance().loadImage(path);
        return ImageCache.getInstance().getImage(path);
    }
}
