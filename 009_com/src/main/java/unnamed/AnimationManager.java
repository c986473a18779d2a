package unnamed;

import java.util.Vector;

/**
 * The world clock that the canvases and the game loop advance, and the menu animations it drives:
 * every speed ms of clock time, each enabled animation inside its interval ticks once.
 */
public final class AnimationManager {

    private static final AnimationManager instance = new AnimationManager();
    private final Vector sprites = new Vector();
    private int time;
    private int startTime;
    private int lastTick;
    private int speed = 50;
    private boolean running = true;

    public static AnimationManager getInstance() {
        return instance;
    }

    private AnimationManager() {
    }

    public final int getTime() {
        return time;
    }

    public final void setTime(final int time) {
        this.time = time;
        if (!running || time - lastTick < speed) {
            return;
        }
        lastTick = time;
        for (int i = 0; i < sprites.size(); i++) {
            final Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite.isActive(time - startTime)) {
                sprite.tick();
            }
        }
    }

    public final void setSpeed(final int speed) {
        this.speed = speed;
    }

    public final void add(final Sprite sprite) {
        sprites.addElement(sprite);
    }

    public final Sprite getSprite(final String name) {
        for (int i = 0; i < sprites.size(); i++) {
            if (((Sprite) sprites.elementAt(i)).name.equals(name)) {
                return (Sprite) sprites.elementAt(i);
            }
        }
        return null;
    }

    /** Drops every animation and stops the ticking until start(). */
    public final void reset() {
        sprites.removeAllElements();
        running = false;
    }

    public final void start() {
        startTime = time;
        running = true;
    }
}
