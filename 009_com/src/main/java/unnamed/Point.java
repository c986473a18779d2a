package unnamed;

/**
 * The place of a moving sprite, with its size: x, y, width and height, kept as a ColorMixer's
 * start value, end value, start colour and end colour, which is how the game reads it.
 */
public final class Point extends ColorMixer {

    public Point(final double x, final double y, final int width, final int height) {
        super(x, y, width, height);
    }

    public final double getX() {
        return getStartValue();
    }

    public final double getY() {
        return getEndValue();
    }

    public final void setX(final double x) {
        setStartValue(x);
    }

    public final void setY(final double y) {
        setEndValue(y);
    }
}
