package unnamed;

/**
 * An ellipse with half axes a and b, turned by an angle and centred on a point; getX and getY give
 * the point at an angle in degrees.
 */
public final class Ellipse {

    private int a;

    private int b;

    private int angle;

    private int centerX;

    private int centerY;

    public final void setAxes(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public final void setAngle(int angle) {
        this.angle = angle;
    }

    public final void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public final int getX(int degrees) {
        double t = Math.toRadians(degrees);
        double r = Math.toRadians(angle);
        return centerX + (int) (a * Math.cos(t) * Math.cos(r) - b * Math.sin(t) * Math.sin(r));
    }

    public final int getY(int degrees) {
        double t = Math.toRadians(degrees);
        double r = Math.toRadians(angle);
        return centerY + (int) (a * Math.cos(t) * Math.sin(r) + b * Math.sin(t) * Math.cos(r));
    }
}
