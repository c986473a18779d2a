package unnamed;

/**
 * The player's ship: eight facing frames of 24x24 (COLUMN_0 up, then clockwise to COLUMN_7 up-left),
 * a speed in pixels a step, and its health.
 */
final class Hero extends GameObject {

    static final int COLUMN_0 = 0;
    static final int COLUMN_1 = 1;
    static final int COLUMN_2 = 2;
    static final int COLUMN_3 = 3;
    static final int COLUMN_4 = 4;
    static final int COLUMN_5 = 5;
    static final int COLUMN_6 = 6;
    static final int COLUMN_7 = 7;

    private int speed;
    private int health;
    private int velocityX;
    private int velocityY;

    Hero() {
        super("/img/hero.png", 24, 24);
    }

    public final void setColumn(int column) {
        setFrame(column);
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final void setHealth(int health) {
        this.health = health;
    }

    public final int getSpeed() {
        return speed;
    }

    public final int getHealth() {
        return health;
    }

    public final void damage(int amount) {
        health -= amount;
    }

    public final void setVelocity(int x, int y) {
        velocityX = x;
        velocityY = y;
    }

    public final void moveUp(boolean canMove) {
        fly(0, -speed, canMove);
    }

    public final void moveDown(boolean canMove) {
        fly(0, speed, canMove);
    }

    public final void moveLeft(boolean canMove) {
        fly(-speed, 0, canMove);
    }

    public final void moveRight(boolean canMove) {
        fly(speed, 0, canMove);
    }

    public final void moveUpLeft(boolean canMove) {
        fly(-speed, -speed, canMove);
    }

    public final void moveUpRight(boolean canMove) {
        fly(speed, -speed, canMove);
    }

    public final void moveDownLeft(boolean canMove) {
        fly(-speed, speed, canMove);
    }

    public final void moveDownRight(boolean canMove) {
        fly(speed, speed, canMove);
    }

    private void fly(int x, int y, boolean canMove) {
        setVelocity(x, y);
        if (canMove) {
            translate(velocityX, velocityY);
        }
    }
}
