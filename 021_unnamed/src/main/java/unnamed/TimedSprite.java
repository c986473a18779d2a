package unnamed;

/**
 * A homing shot of an enemy's gun. It waits hidden at the gun for its turn (its number times 20
 * steps), then flies at a point for up to 60 steps and goes back to wait. It shows, and can hit,
 * only once it has left its own enemy.
 */
final class TimedSprite extends GameObject {

    private int speed;
    private int owner;
    private int number;
    private int wait;
    private int elapsed;
    private boolean flying;
    private int aimX;
    private int aimY;

    TimedSprite(String image) {
        super(image);
        setVisible(false);
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Sets the id of the gun the shot belongs to; 0 is none. */
    public final void setOwner(int owner) {
        this.owner = owner;
    }

    /** The id of the shot's gun. */
    public final int getOwner() {
        return owner;
    }

    /** Sets the shot's number, which gives its turn. */
    public final void setNumber(int number) {
        this.number = number;
        wait = number * 20;
    }

    /** Where the shot waits: its gun's centre. */
    public final void setAim(int x, int y) {
        aimX = x;
        aimY = y;
    }

    /** A flying shot shows once it is more than 16 pixels away from its enemy's centre. */
    public final void showWhenAwayFrom(int x, int y) {
        if (flying && (Math.abs(getCenterX() - x) > 16 || Math.abs(getCenterY() - y) > 16)) {
            setVisible(true);
        }
    }

    /** One step: a waiting shot stays at its gun and counts down its turn; a flying one homes in. */
    public final void moveTowards(int x, int y) {
        if (flying) {
            stepTowards(x, y, speed);
            if (++elapsed >= 60) {
                restart(false);
            }
        } else {
            setPosition(aimX - getWidth() / 2, aimY - getHeight() / 2);
            flying = --wait <= 0;
        }
    }

    /** Whether the shot hits the ship; a shot that hits goes back to its gun. */
    public final boolean hits(Hero hero) {
        if (collidesWithSprite(hero, false)) {
            restart(false);
            return true;
        }
        return false;
    }

    /** The steps the shot has flown; 0 while it waits. */
    public final int getElapsed() {
        return elapsed;
    }

    /** Sends the shot back to its gun (false), hidden, to wait its turn again. */
    public final void restart(boolean flying) {
        this.flying = flying;
        elapsed = 0;
        wait = number * 20;
        setVisible(false);
    }

    /** Hides the shot for good. */
    public final void hide() {
        setVisible(false);
    }
}
