/*
 * Static arithmetic on 16.16 fixed-point ints, where the low 16 bits hold the fraction, so 1.0 is
 * 65536. It covers conversion, multiply and divide through long intermediates, and polynomial sine
 * and cosine for radian inputs in fixed point. FixedTransform uses the same formats.
 */
package unnamed;

public final class Fixed
{
    public static final int ZERO;
    public static final int ONE;
    public static final int TWO;
    public static final int THREE;
    public static final int SIX;
    public static final int HUNDRED;
    public static final int TWO_FIFTY_FIVE;
    private static final int DEG_TO_RAD;
    
    public static int toInt(final int n) {
        // The arithmetic shift floors, so -1.5 (-98304) becomes -2.
        return n >> 16;
    }
    
    public static int fromInt(final int n) {
        // Only values from -32768 to 32767 fit without overflow.
        return n << 16;
    }
    
    public static int multiply(final int n, final int n2) {
        // The product is formed in a long, so it does not overflow before the shift. Example: 2.0
        // * 3.0 is 131072 * 196608 >> 16 = 393216, which is 6.0.
        return (int)((long)n * n2 >> 16);
    }
    
    public static int divide(final int n, final int n2) {
        // The dividend is widened by 32 bits and 16 of them are dropped after the division.
        // Example: 1.0 / 2.0 is (65536 << 32) / 131072 >> 16 = 32768, which is 0.5. A zero divisor
        // throws an ArithmeticException.
        return (int)(((long)n << 32) / n2 >> 16);
    }
    
    public static int toRadians(final int n) {
        return multiply(n, Fixed.DEG_TO_RAD);
    }
    
    // Folds the angle into the first quadrant, then evaluates a polynomial approximation
    public static int sin(int n) {
        int n2 = 1;
        // The three bounds are the quadrant edges of the folding. Inputs up to 102943, including
        // negative ones, go straight to the polynomial.
        if (n > 102943 && n <= 205887) {
            n = 205887 - n;
        }
        else if (n > 205887 && n <= 308830) {
            n -= 205887;
            n2 = -1;
        }
        else if (n > 308830) {
            n = 411774 - n;
            n2 = -1;
        }
        final int square = multiply(n, n);
        // The odd polynomial is evaluated in nested form as n * (1 + square * (-10882 + 498 *
        // square)), with all coefficients in 16.16.
        return n2 * multiply(multiply(-10882 + multiply(498, square), square) + 65536, n);
    }
    
    // Folds the angle into the first quadrant, then evaluates a polynomial approximation
    public static int cos(int n) {
        int n2 = 1;
        if (n > 102943 && n <= 205887) {
            n = 205887 - n;
            n2 = -1;
        }
        else if (n > 102943 && n <= 308830) {
            n -= 205887;
            n2 = -1;
        }
        else if (n > 308830) {
            n = 411774 - n;
        }
        // The even polynomial is 1 + n² * (-32551 + 2328 * n²), and its sign is set by the
        // quadrant the input was folded from.
        return n2 * (65536 + multiply(-32551 + multiply(2328, multiply(n, n)), multiply(n, n)));
    }
    
    static {
        ZERO = fromInt(0);
        ONE = fromInt(1);
        TWO = fromInt(2);
        THREE = fromInt(3);
        SIX = fromInt(6);
        HUNDRED = fromInt(100);
        TWO_FIFTY_FIVE = fromInt(255);
        // This evaluates to 1143. Example: toRadians(90 << 16) gives 102870, just under the first
        // folding bound of 102943.
        DEG_TO_RAD = divide(205887, fromInt(180));
        final int[] logTable = { 26573, 14624, 7719, 3973, 2017, 1016, 510, 256, 128, 64, 32, 16, 8, 4, 2, 1, 0, 0, 0 };
        final int[] ln2Multiples = { 0, 45426, 90852, 136278, 181704, 227130, 272557, 317983, 363409, 408835, 454261, 499687, 545113, 590539, 635965, 681391, 726817 };
    }
}
