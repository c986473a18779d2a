package unnamed;

/**
 * The curve of the elliptical layout: a centre, two radii and a rotation, in degrees.
 */
public final class Ellipse {

    private int centerX;
    private int centerY;
    private int radiusA;
    private int radiusB;
    private int angle;

    public void setRadii(int a, int b) {
        radiusA = a;
        radiusB = b;
    }

    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * The x of the point at this angle of the curve.
     */
    public int getX(int t) {
        int alpha = radians(-t);
        int beta = radians(-angle);
        return centerX + MathUtil.toInt(radiusA * MathUtil.multiply(MathUtil.cos(alpha), MathUtil.cos(beta))
                - radiusB * MathUtil.multiply(MathUtil.sin(alpha), MathUtil.sin(beta)));
    }

    /**
     * The y of the point at this angle of the curve.
     */
    public int getY(int t) {
        int alpha = radians(-t);
        int beta = radians(-angle);
        return centerY + MathUtil.toInt(radiusA * MathUtil.multiply(MathUtil.cos(alpha), MathUtil.sin(beta))
                + radiusB * MathUtil.multiply(MathUtil.sin(alpha), MathUtil.cos(beta)));
    }

    private static int radians(int degrees) {
        return MathUtil.toAngle(MathUtil.toFixed((degrees % 360 + 360) % 360));
    }
}
