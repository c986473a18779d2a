package game;

import unnamed.Drawable;
import unnamed.ResourceManager;

public final class Pointer extends Drawable {

    /**
     * Single frame sized to the whole p.png image.
     */
    public Pointer() {
        super("/res/game/level1/p.png",ResourceManager.getInstance().getImage("/res/game/level1/p.png").getWidth() ,ResourceManager.getInstance().getImage("/res/game/level1/p.png").getHeight());
    }
}
