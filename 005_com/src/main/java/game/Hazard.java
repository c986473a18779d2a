/*
 * Builds an obstacle sprite whose sheet and random lifetime come from the constructor argument;
 * getLifetime exposes that lifetime.
 */
package game;

import java.util.Random;

import unnamed.ImageCache;
import unnamed.Sprite;

public final class Hazard extends Sprite {

    // fields
    private int lifetime;
    private Random random = new Random();

    public Hazard(int p_i) {
       // The das and das2 sheets split into four frames across the width, das3 and das4 into four
       // down the height.
       super("/res/game/level1/das.png",ImageCache.getInstance().getImage("/res/game/level1/das.png").getWidth() / 4,ImageCache.getInstance().getImage("/res/game/level1/das.png").getHeight());
        // Arguments outside 0..3 keep the default das sheet and a lifetime of 0.
        if (p_i == 1) {
            setImage("/res/game/level1/das.png",ImageCache.getInstance().getImage("/res/game/level1/das.png").getWidth() / 4,ImageCache.getInstance().getImage("/res/game/level1/das.png").getHeight());
            // nextInt(10) + 7 yields 7..16, and the + 6 variants yield 6..15.
            lifetime = random.nextInt(10) + 7;
        } else
            if (p_i == 0) {
                setImage("/res/game/level1/das2.png",ImageCache.getInstance().getImage("/res/game/level1/das2.png").getWidth() / 4,ImageCache.getInstance().getImage("/res/game/level1/das2.png").getHeight());
                lifetime = random.nextInt(10) + 6;
            } else
                if (p_i == 2) {
                    setImage("/res/game/level1/das3.png",ImageCache.getInstance().getImage("/res/game/level1/das3.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/das3.png").getHeight() / 4);
                    lifetime = random.nextInt(10) + 7;
                } else
                    if (p_i == 3) {
                        setImage("/res/game/level1/das4.png",ImageCache.getInstance().getImage("/res/game/level1/das4.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/das4.png").getHeight() / 4);
                        lifetime = random.nextInt(10) + 6;
                    }
    }

    /**
     * The value is fixed when the hazard is built.
     */
    public final int getLifetime() {
        return lifetime;
    }
      
}
