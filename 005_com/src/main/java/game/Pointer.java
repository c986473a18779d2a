/*
 * Drawable that shows the p.png image at its full width and height as one frame.
 */
package game;

import unnamed.Drawable;
import unnamed.ImageCache;

public final class Pointer extends Drawable {

    public Pointer() {
        super("/res/game/level1/p.png",ImageCache.getInstance().getImage("/res/game/level1/p.png").getWidth() ,ImageCache.getInstance().getImage("/res/game/level1/p.png").getHeight());
    }
}
