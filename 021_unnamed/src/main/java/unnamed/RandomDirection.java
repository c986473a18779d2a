package unnamed;

import java.util.Random;

/**
 * An enemy's random course: once flagged as changed, the next nextDx/nextDy pair is a new
 * direction, each axis -speed, 0 or +speed.
 */
final class RandomDirection {

    private final Random random = new Random();
    private boolean changed;
    private int speed;
    private int dy;

    public final boolean isChanged() {
        return changed;
    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Picks the new direction and returns its x step. */
    public final int nextDx() {
        dy = (random.nextInt(3) - 1) * speed;
        return (random.nextInt(3) - 1) * speed;
    }

    /** The y step of the direction nextDx picked; the change is then taken. */
    public final int nextDy() {
        changed = false;
        return dy;
    }
}
