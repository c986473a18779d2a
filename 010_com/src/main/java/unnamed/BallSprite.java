package unnamed;

/**
 * The ball (frame 0 free, frame 1 held). Held, it steps, jumps and falls with its holder as a
 * ninja does; free, it is pushed one cell at a time, so it can be passed to the ninja beside,
 * above or below.
 */
public final class BallSprite extends NinjaSprite {

    public BallSprite(int worldWidth, int floor) {
        super("/img/ball.png", 20, 20, worldWidth, floor);
    }

    public final void pushLeft() {
        stepLeft();
        setAirborne(false);
    }

    public final void pushRight() {
        stepRight();
        setAirborne(false);
    }

    public final void pushUp() {
        moveBy(0, -getSize());
    }

    public final void pushDown() {
        moveBy(0, getSize());
    }

    /** Lands on the holder: y is the row just above the holder's spot. */
    public final void landAt(int x, int y) {
        int top = y + 1;
        placeAt(x, top - top % getSize());
        setAirborne(false);
    }

    public final void release() {
        setAirborne(false);
    }

    public final void resetState() {
        setAirborne(false);
        setHoldingBall(false);
    }
}
