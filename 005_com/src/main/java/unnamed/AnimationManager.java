package unnamed;

import java.util.Hashtable;

/**
 * The menu animations by name, and the animation clock: its time, and whether it runs.
 */
public final class AnimationManager {

    private static final AnimationManager instance = new AnimationManager();
    private final Hashtable animations = new Hashtable();
    private int time;
    private boolean paused;

    public static AnimationManager getInstance() {
        return instance;
    }

    void add(Animation animation) {
        animations.put(animation.getName(), animation);
    }

    /** The animation of the name, or null. */
    public Animation getAnimation(String name) {
        return (Animation) animations.get(name);
    }

    public void setAnimationTime(int time) {
        this.time = time;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Forgets every animation and starts the clock over: a new game has none of the menu's. */
    public void reset() {
        animations.clear();
        time = 0;
    }
}
