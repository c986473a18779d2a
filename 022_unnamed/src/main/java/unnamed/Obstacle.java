package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An obstacle of a pattern: deadly, harmless or passive (the bull passes it), and finished once
 * the bull has smashed it.
 */
public final class Obstacle extends Sprite {
    private boolean deadly;
    private boolean passive;
    private boolean finished;

    public Obstacle(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }

    public final void setDeadly(boolean deadly) {
        this.deadly = deadly;
    }

    public final boolean isDeadly() {
        return deadly;
    }

    public final void setPassive(boolean passive) {
        this.passive = passive;
    }

    public final boolean isPassive() {
        return passive;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return finished;
    }
}
