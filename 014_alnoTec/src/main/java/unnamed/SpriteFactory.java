package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Makes sprites from strips of frames that stand side by side in one cached image.
 */
public final class SpriteFactory {

    private SpriteFactory() {
    }

    /**
     * A sprite of the named image cut into that many frames of equal width, each as tall as the
     * image: a 240x30 strip of 8 frames gives 30x30 frames.
     */
    public static AnimatedSprite2 create(String imageName, int frameCount) {
        Image image = ImageCache.getInstance().get(imageName);
        return new AnimatedSprite2(imageName, image.getWidth() / frameCount, image.getHeight());
    }
}
