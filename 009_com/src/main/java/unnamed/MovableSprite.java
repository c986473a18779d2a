/*
 * Tracks a sprite's position as a Point and moves it by a direction code and a per-step speed,
 * keeping an AnimatedSprite2 frame placed at that point. move changes the stored Point in place,
 * then setPosition pushes its coordinates to the frame. A position and a frame, for example from
 * loadFrame, must be set before move is called.
 */
package unnamed;

/**
 * Moving Sprite object
 * 
 */
public class MovableSprite {

    protected Point position;
    private String imageName = null;
    protected int speed;
    protected int direction;

    protected AnimatedSprite2 frame = null;

    public MovableSprite() {
        super();
        position = null;
        direction = 0;
        speed = 0;
    }

    public final void setImageName(String name) {
        this.imageName = name;
    }

    public void setSpeed(int value) {
        speed = value;
    }

    public int getSpeed() {
        return speed;
    }

    public final AnimatedSprite2 getFrame() {
        return frame;
    }

    public final AnimatedSprite2 getSprite() {
        return frame;
    }

    public final Point getMixer() {
        return position;
    }

    /**
     * Stores into direction, not into a coordinate; setDy likewise stores the speed.
     */
    public final void setDx(final int value) {
        setDirection(value);
    }

    public final void setDy(final int value) {
        setSpeed(value);
    }

    public final void applyMovement() {
        move();
    }

    public final void setDirection(final int value) {
        direction = value;
    }

    public final int getDirection() {
        return direction;
    }

    /**
     * The frame passed in, not the field, is the one repositioned, and the coordinates are cast to
     * int.
     */
    public final void setPosition(final Point val, AnimatedSprite2 frame) {
        position = val;
        frame.setPosition((int) position.getX(), (int) position.getY());
    }

    public final Point getPosition() {
        return position;
    }

    public final AnimatedSprite2 loadFrame(String fnm, int numOfFrames) {
        imageName = fnm;
        // Frame width is the image width split evenly: 240 pixels and 4 frames give 60;
        // numOfFrames 0 throws ArithmeticException.
        frame = new AnimatedSprite2(imageName,
                ImageCache.getInstance().get(fnm).getWidth() / numOfFrames,
                ImageCache.getInstance().get(fnm).getHeight());
        return frame;
    }

    /**
     * moves the sprite by calculating its next position according to the set
     * direction
     * 
     */
    public final void move() {

        // v aliases the stored Point, so each case changes the position itself and anyone holding
        // the result of getPosition sees the new coordinates.
        Point v = position;

        // Codes 1 to 8 step speed units on one or both axes, so a diagonal moves speed on each
        // axis.
        switch (direction) {
        case 0: // none
            v.setX(v.getX());
            v.setY(v.getY());
            setPosition(v, frame);
            break;
        case 1: // up
            v.setY(v.getY() - getSpeed());
            setPosition(v, frame);
            break;
        case 2: // down
            v.setY(v.getY() + getSpeed());
            setPosition(v, frame);
            break;
        case 3: // left
            v.setX(v.getX() - getSpeed());
            setPosition(v, frame);
            break;
        case 4: // right
            v.setX(v.getX() + getSpeed());
            setPosition(v, frame);
            break;
        case 5: // up-left
            v.setY(v.getY() - getSpeed());
            v.setX(v.getX() - getSpeed());
            setPosition(v, frame);
            break;
        case 6: // up-right
            v.setY(v.getY() - getSpeed());
            v.setX(v.getX() + getSpeed());
            setPosition(v, frame);
            break;
        case 7: // down-left
            v.setY(v.getY() + getSpeed());
            v.setX(v.getX() - getSpeed());
            setPosition(v, frame);
            break;
        case 8: // down-right
            v.setY(v.getY() + getSpeed());
            v.setX(v.getX() + getSpeed());
            setPosition(v, frame);
            break;
        // These codes move twice the speed on one axis: speed 3 here gives y + 6 and x - 3.
        case 11: // two down, one left
            v.setY(v.getY() + 2 * getSpeed());
            v.setX(v.getX() - getSpeed());
            setPosition(v, frame);
            break;
        case 12: // two down, one right
            v.setY(v.getY() + 2 * getSpeed());
            v.setX(v.getX() + getSpeed());
            setPosition(v, frame);
            break;
        case 13: // one down, two left
            v.setY(v.getY() + getSpeed());
            v.setX(v.getX() - 2 * getSpeed());
            setPosition(v, frame);
            break;
        case 14: // one down, two right
            v.setY(v.getY() + getSpeed());
            v.setX(v.getX() + 2 * getSpeed());
            setPosition(v, frame);
            break;
        case 15: // one up, two left
            v.setY(v.getY() - getSpeed());
            v.setX(v.getX() - 2 * getSpeed());
            setPosition(v, frame);
            break;
        // Codes outside 0 to 8 and 11 to 15, such as 9, leave the point and the frame untouched
        // because setPosition is not called.
        default:
            break;
        }
    }
}
