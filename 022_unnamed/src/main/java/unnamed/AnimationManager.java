package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Runs the animations (Validators) of the screens on the framework clock. Each animation acts
 * between the times of its interval; a looping one (repeat mode 1) starts again after its loop
 * pause. Crossing the end of the interval validates it. Times wrap at the duration, when set.
 */
public final class AnimationManager {
    private static final AnimationManager instance = new AnimationManager();
    private Hashtable animations = new Hashtable();
    private boolean running = true;
    private int duration;
    private int time;

    public static AnimationManager getInstance() {
        return instance;
    }

    private AnimationManager() {
    }

    public final void add(Validator animation) {
        animations.put(animation.name, animation);
    }

    public final Validator getValidator(String name) {
        return (Validator) animations.get(name);
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void stopAll() {
        running = false;
    }

    public final void startAll() {
        running = true;
    }

    public final int getTime() {
        return time;
    }

    public final void setTime(int time) {
        setAnimationTime(time);
    }

    /**
     * Moves the clock to the time and updates every enabled animation.
     */
    public final void setAnimationTime(int newTime) {
        if (duration > 0 && newTime > duration) {
            newTime %= duration;
        }
        if (running) {
            Enumeration e = animations.elements();
            while (e.hasMoreElements()) {
                update((Validator) e.nextElement(), newTime);
            }
        }
        time = newTime;
    }

    private void update(Validator v, int now) {
        if (!v.enabled) {
            return;
        }
        int relative = now - v.startTime;
        int elapsed = Math.max(1, v.endTime - v.startTime);
        if (v.repeatMode == 1) {
            if (relative <= 0) {
                return;
            }
            relative %= elapsed + v.loopCount;
        }
        if (time <= v.endTime && now >= v.endTime) {
            v.validate();
            relative = elapsed - 1;
        } else if (relative < 0 || relative >= elapsed) {
            return;
        }
        int[] d = v.data;
        switch (v.type) {
            case 0:
                v.source.setValue(relative * v.source.getValue() / elapsed);
                break;
            case 1:
                v.moveTo(d[0] + (d[2] - d[0]) * relative / elapsed, d[1] + (d[3] - d[1]) * relative / elapsed);
                break;
            case 5:
                v.graphics.setColor(blend(d[1], d[0], relative, elapsed));
                break;
            case 6:
                v.moveTo(d[4] + 2 * relative * d[0] / elapsed - d[0], d[5] + 2 * relative * d[1] / elapsed - d[1]);
                break;
            case 8:
                v.graphics.setClip(d[0] + (d[4] - d[0]) * relative / elapsed, d[1] + (d[5] - d[1]) * relative / elapsed,
                        d[2] + (d[6] - d[2]) * relative / elapsed, d[3] + (d[7] - d[3]) * relative / elapsed);
                break;
            case 9:
                if (v.parent != null) {
                    v.parent.setVisible(d[0] != 0);
                } else {
                    v.source.setVisible(d[0] != 0);
                }
                break;
        }
    }

    /**
     * The colour weight parts of the way from the first colour to the second.
     */
    private static int blend(int to, int from, int weight, int total) {
        return ((to >> 16 & 0xff) * weight + (from >> 16 & 0xff) * (total - weight)) / total << 16
                | ((to >> 8 & 0xff) * weight + (from >> 8 & 0xff) * (total - weight)) / total << 8
                | ((to & 0xff) * weight + (from & 0xff) * (total - weight)) / total;
    }
}
