/*
 * Builds an EFSprite from a named image laid out as a horizontal strip, for example a 96 px wide
 * image with 3 frames gives 32 px frames at full image height. A frameCount of 0 throws
 * ArithmeticException.
 */
package main;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.EFSprite;

public class SpriteFactory {

    private SpriteFactory() {
    }

    public static EFSprite createSprite(String name) {
        return createSprite(name, 1);
    }

    public static EFSprite createSprite(String name, int frameCount) {
        int width = ImageHandler.getInstance().getImage(name).getWidth() / frameCount;
        int height = ImageHandler.getInstance().getImage(name).getHeight();
        return new EFSprite(name, width, height);
    }
}
