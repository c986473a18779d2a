package unnamed;

/**
 * An enemy's gun: 24x24, eight facing frames as the ship's, turned towards a point. It carries
 * the id its shots are tied to.
 */
final class DirectionPad extends GameObject {

    /** The facing frame for a direction, by (row, column) of up/none/down and left/none/right. */
    private static final int[] FACING = {7, 0, 1, 6, -1, 2, 5, 4, 3};
    private int id;

    DirectionPad(String image) {
        super(image, 24, 24);
    }

    /** Faces the gun one of the eight ways. */
    public final void setFacing(int facing) {
        setFrame(facing);
    }

    /** Places the gun on its enemy's start, as the enemy's moveToTile does. */
    public final void placeAtTile(int index, int level) {
        setPosition((LevelData.tileX[level][index] / 24) * 20, (LevelData.tileY[level][index] / 24) * 20);
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    /** Turns the gun towards the point. */
    public final void turnTowards(int x, int y) {
        int dx = x - getCenterX();
        int dy = y - getCenterY();
        int column = 2 * Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 2 : 0) : 1;
        int row = 2 * Math.abs(dy) > Math.abs(dx) ? (dy > 0 ? 2 : 0) : 1;
        if (FACING[row * 3 + column] >= 0) {
            setFacing(FACING[row * 3 + column]);
        }
    }

    /** Turns the gun back to its first facing (up). */
    public final void resetFacing() {
        setFacing(0);
    }
}
