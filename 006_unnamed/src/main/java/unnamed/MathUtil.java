package unnamed;

/**
 * 16.16 fixed-point arithmetic for the tween paths and the image effects: angles in radians, sine
 * and cosine by polynomial.
 */
public final class MathUtil {

    private static final int ONE = 1 << 16;
    private static final int PI = 205887;
    private static final int PI_OVER_2 = 102943;
    private static final int RADIANS_PER_DEGREE = 1143;

    private MathUtil() {
    }

    public static int toFixed(int n) {
        return n << 16;
    }

    public static int toInt(int f) {
        return f >> 16;
    }

    public static int multiply(int a, int b) {
        return (int) (((long) a * (long) b) >> 16);
    }

    public static int divide(int a, int b) {
        return (int) ((((long) a) << 16) / b);
    }

    /**
     * Degrees to radians.
     */
    public static int toAngle(int degrees) {
        return multiply(degrees, RADIANS_PER_DEGREE);
    }

    /**
     * The sine of an angle from 0 to 2 pi.
     */
    public static int sin(int x) {
        int sign = 1;
        if (x > PI_OVER_2 && x <= PI) {
            x = PI - x;
        } else if (x > PI && x <= PI + PI_OVER_2) {
            x -= PI;
            sign = -1;
        } else if (x > PI + PI_OVER_2) {
            x = 2 * PI - x;
            sign = -1;
        }
        int xx = multiply(x, x);
        return sign * multiply(multiply(xx, multiply(498, xx) - 10882) + ONE, x);
    }

    /**
     * The cosine of an angle from 0 to 2 pi.
     */
    public static int cos(int x) {
        return sin(x <= PI_OVER_2 ? PI_OVER_2 - x : 2 * PI + PI_OVER_2 - x);
    }
}
