package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.game.Sprite;

/**
 * Keeps the screen animations by id and plays them on its own thread, 50 ms a step, against a
 * clock that wraps at the time limit.
 */
public final class AnimationManager implements Runnable {

    private static final AnimationManager INSTANCE = new AnimationManager();

    private final Hashtable animations = new Hashtable();

    private int group;

    private int timeLimit;

    private int time;

    private int lastTime;

    private Thread thread;

    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    private AnimationManager() {
    }

    /** An animation with the same id replaces the earlier one. */
    public final void add(Animation animation) {
        animations.put(animation.id, animation);
    }

    public final Animation getAnimation(String id) {
        return (Animation) animations.get(id);
    }

    /** The animation group that the animations parsed next belong to. */
    public final void setGroup(int group) {
        this.group = group;
    }

    /** The time after which the clock starts again from 0; 0 never wraps. */
    public final void setTime(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public final void reset() {
        animations.clear();
        time = 0;
        lastTime = 0;
    }

    public final synchronized void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void run() {
        while (true) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            time += 50;
            if (timeLimit > 0 && time > timeLimit) {
                time %= timeLimit;
            }
            Enumeration e = animations.elements();
            while (e.hasMoreElements()) {
                animate((Animation) e.nextElement());
            }
            lastTime = time;
        }
    }

    private void animate(Animation animation) {
        int span = animation.endTime - animation.startTime;
        if (!animation.enabled || span <= 0) {
            return;
        }
        int step = time - animation.startTime;
        if (animation.repeatMode == 1 && step > 0) {
            step %= span;
        }
        if (lastTime <= animation.endTime && time >= animation.endTime) {
            animation.execute();
            step = span - 1;
        }
        if (step >= 0 && step < span && animation.type == 0 && animation.target instanceof Sprite) {
            ((Sprite) animation.target).setFrame(step * animation.frames.length / span);
        }
    }
}
