package valroNo;

/**
 * The outcome of the last placement checks: whether the active arrow stands on a barrier, a pit
 * or a person (collision), and whether two shown arrows share a cell (blocked direction).
 */
public class ControllerColision {

    private static ControllerColision instance = new ControllerColision();
    private boolean collision;
    private boolean blockedDirection;

    public static ControllerColision getInstance() {
        return instance;
    }

    public boolean getCollision() {
        return collision;
    }

    public void setCollision(boolean collision) {
        this.collision = collision;
    }

    public boolean getBlockedDirection() {
        return blockedDirection;
    }

    public void setBlockedDirection(boolean blockedDirection) {
        this.blockedDirection = blockedDirection;
    }
}
