package unnamed;

/**
 * A charge of a mine, hidden in it until the mine is dead. Set off, it flies out one of four ways
 * (1 up, 2 right, 3 down, 4 left) for 20 steps, then chases a point, and counts its steps.
 */
final class Pursuer extends GameObject {

    private static final int[] DX = {0, 0, 1, 0, -1};
    private static final int[] DY = {0, -1, 0, 1, 0};
    private int speed;
    private int mineId;
    private int direction;
    private int steps;
    private boolean released;

    Pursuer(String image) {
        super(image);
        setVisible(false);
    }

    public final void resetSpeed(int speed) {
        this.speed = speed;
    }

    public final void setMineId(int mineId) {
        this.mineId = mineId;
    }

    /** Sets the way the charge flies out. */
    public final void setDirection(int direction) {
        this.direction = direction;
    }

    public final int getMineId() {
        return mineId;
    }

    /** Sets the charge off (true) once, when it has not flown yet; false stops it for good. */
    public final void setReleased(boolean active) {
        if (!active || steps == 0) {
            if (active && !released) {
                setVisible(true);
            }
            released = active;
        }
    }

    public final void update(int x, int y) {
        if (released) {
            steps++;
            if (steps <= 20) {
                translate(DX[direction] * speed, DY[direction] * speed);
            } else {
                stepTowards(x, y, speed);
            }
        }
    }

    public final int getSteps() {
        return steps;
    }
}
