package unnamed;

/**
 * 16.16 fixed-point helpers; toFixed(1) is 65536 and pi is 205887.
 */
public final class FixedMath {

    private FixedMath() {
    }

    public static int toFixed(int n) {
        return n << 16;
    }

    public static int toInt(int n) {
        return n >> 16;
    }

    public static int mul(int a, int b) {
        return (int) ((long) a * b >> 16);
    }

    public static int div(int a, int b) {
        return (int) (((long) a << 32) / b >> 16);
    }

    /**
     * Radians in fixed point, any value: folded into 0..2pi, then a polynomial.
     */
    public static int sin(int n) {
        n %= 411774;
        if (n < 0) {
            n += 411774;
        }
        int sign = 1;
        if (n > 102943 && n <= 205887) {
            n = 205887 - n;
        } else if (n > 205887 && n <= 308830) {
            n -= 205887;
            sign = -1;
        } else if (n > 308830) {
            n = n - 411774;
        }
        int square = mul(n, n);
        return sign * mul(mul(-10882 + mul(498, square), square) + 65536, n);
    }

    public static int cos(int n) {
        return sin(n + 102943);
    }
}
