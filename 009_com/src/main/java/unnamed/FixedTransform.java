/*
 * Maps a point given as an angle in whole degrees onto an ellipse. The point is scaled per axis by
 * scaleX and scaleY, rotated by angle and shifted by the translation. The setters take whole
 * numbers and store them in 16.16. transformX and transformY each rebuild both radian values and
 * combine them with the angle-sum formulas. Each returns an integer, floored.
 */
package unnamed;

public final class FixedTransform
{
    private static final int DEG_TO_RAD;
    private int translateX;
    private int translateY;
    private int angle;
    private int scaleX;
    private int scaleY;
    
    public final void setScale(final int n, final int n2) {
        this.scaleX = Fixed.fromInt(n);
        this.scaleY = Fixed.fromInt(n2);
    }
    
    public final void setAngle(final int n) {
        this.angle = Fixed.fromInt(n);
    }
    
    public final void setTranslation(final int n, final int n2) {
        this.translateX = Fixed.fromInt(n);
        this.translateY = Fixed.fromInt(n2);
    }
    
    public final int transformX(final int n) {
        // Both angles are negated (as 360 minus the angle) before conversion to radians.
        final int angleRad = Fixed.multiply(Fixed.fromInt(360) - this.angle % Fixed.fromInt(360), FixedTransform.DEG_TO_RAD);
        // Example: n = 90 gives 270 degrees, which is 270 * 1143 = 308610 in fixed point. n = 0
        // gives 360 degrees, or 411480, which sin and cos fold back to near zero.
        final int pointRad = Fixed.multiply(Fixed.fromInt(360 - n % 360), FixedTransform.DEG_TO_RAD);
        // This is x = tx + sx·cos(p)·cos(a) − sy·sin(p)·sin(a), with the result floored to an int.
        return Fixed.toInt(this.translateX + Fixed.multiply(this.scaleX, Fixed.multiply(Fixed.cos(pointRad), Fixed.cos(angleRad))) - Fixed.multiply(this.scaleY, Fixed.multiply(Fixed.sin(pointRad), Fixed.sin(angleRad))));
    }
    
    public final int transformY(final int n) {
        final int angleRad = Fixed.multiply(Fixed.fromInt(360) - this.angle % Fixed.fromInt(360), FixedTransform.DEG_TO_RAD);
        final int pointRad = Fixed.multiply(Fixed.fromInt(360 - n % 360), FixedTransform.DEG_TO_RAD);
        // This is y = ty + sx·cos(p)·sin(a) + sy·sin(p)·cos(a), the partner of transformX.
        return Fixed.toInt(this.translateY + Fixed.multiply(this.scaleX, Fixed.multiply(Fixed.cos(pointRad), Fixed.sin(angleRad))) + Fixed.multiply(this.scaleY, Fixed.multiply(Fixed.sin(pointRad), Fixed.cos(angleRad))));
    }
    
    static {
        // The same constant as in Fixed, which evaluates to 1143.
        DEG_TO_RAD = Fixed.divide(205887, Fixed.fromInt(180));
    }
}
