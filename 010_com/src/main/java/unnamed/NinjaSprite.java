package unnamed;

/**
 * A ninja: a sprite on the 20-pixel grid of a level world worldWidth wide, never lower than the
 * floor. A step moves it one cell sideways and leaves it airborne; a jump lifts it; it falls only
 * while airborne, and landing ends that. Water ninjas pass water,
 * fire ninjas fire and lava, black ninjas the enemy of level 9; one ninja at a time holds the ball.
 */
public class NinjaSprite extends AnimatedSprite2 {

    private final int worldWidth;
    private final int floor;
    private boolean airborne;
    private boolean holdingBall;
    private boolean waterNinja;
    private boolean fireNinja;
    private boolean blackNinja;

    public NinjaSprite(String imageName, int frameWidth, int frameHeight, int worldWidth, int floor) {
        super(imageName, frameWidth, frameHeight);
        this.worldWidth = worldWidth;
        this.floor = floor;
    }

    public final int getSize() {
        return getWidth();
    }

    /** One cell to the left, unless that leaves the world. */
    public final void stepLeft() {
        if (getPosX() >= getSize()) {
            moveBy(-getSize(), 0);
        }
        airborne = true;
    }

    /** One cell to the right, unless that leaves the world. */
    public final void stepRight() {
        if (getPosX() + 2 * getSize() <= worldWidth) {
            moveBy(getSize(), 0);
        }
        airborne = true;
    }

    public final void jump(int height) {
        moveBy(0, -height);
        if (height != 0) {
            airborne = true;
        }
    }

    public final void fall(int distance) {
        if (airborne) {
            placeAt(getPosX(), Math.min(getPosY() + distance, floor));
        }
    }

    /**
     * Ends a fall on the grid row the ninja has sunk into. A ninja a mechanism moved into what it
     * stands on stays where it is.
     */
    public final void land() {
        if (airborne) {
            placeAt(getPosX(), getPosY() - getPosY() % getSize());
        }
        airborne = false;
    }

    public final void setAirborne(boolean airborne) {
        this.airborne = airborne;
    }

    public final boolean hits(AnimatedSprite2 sprite, boolean pixelLevel) {
        return collidesWithSprite(sprite, pixelLevel);
    }

    public final boolean hits(TileMapLayer tiles, boolean pixelLevel) {
        return collidesWithTiles(tiles, pixelLevel);
    }

    public final boolean isHoldingBall() {
        return holdingBall;
    }

    public final void setHoldingBall(boolean holdingBall) {
        this.holdingBall = holdingBall;
    }

    public final boolean isWaterNinja() {
        return waterNinja;
    }

    public final void setWaterNinja(boolean waterNinja) {
        this.waterNinja = waterNinja;
    }

    public final boolean isFireNinja() {
        return fireNinja;
    }

    public final void setFireNinja(boolean fireNinja) {
        this.fireNinja = fireNinja;
    }

    public final boolean isBlackNinja() {
        return blackNinja;
    }

    public final void setBlackNinja(boolean blackNinja) {
        this.blackNinja = blackNinja;
    }
}
