package unnamed;

/**
 * 16.16 fixed-point numbers: sign gives the integer part, wrap multiplies, span divides. The
 * constants are the fixed-point values of 0, 1, 2, 3, 6, 100 and 255.
 */
public final class FixedMath {

    public static final int MIN = 0;
    public static final int MAX = 1 << 16;
    public static final int CYCLE = 2 << 16;
    public static final int THIRD = 3 << 16;
    public static final int HALF = 6 << 16;
    public static final int SIXTH = 100 << 16;
    public static final int QUARTER = 255 << 16;

    private FixedMath() {
    }

    public static int sign(int value) {
        return value >> 16;
    }

    public static int wrap(int a, int b) {
        return (int) ((long) a * b >> 16);
    }

    public static int span(int a, int b) {
        return (int) (((long) a << 16) / b);
    }
}
