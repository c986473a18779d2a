package com.rennolix.efw.util;

/**
 *
 * This class contains several math functions based on Fixed Point Arithmetic. 
 */
public class FP {

    /**
     * Values are 16.16 fixed point: an int holds the real number times 65536, so FP_1 is 65536 and
     * FP_255 is 16711680. Whole parts must stay within about -32768..32767.
     */
    public static final int FP_0 = intToFP(0);
    public static final int FP_1 = intToFP(1);
    public static final int FP_2 = intToFP(2);
    public static final int FP_3 = intToFP(3);
    public static final int FP_6 = intToFP(6);
    public static final int FP_100 = intToFP(100);
    public static final int FP_255 = intToFP(255);
    //constants used for some math functions
    public static final int PI = 205887;
    public static final int PI_OVER_2 = 102943;
    public static final int E = 178145;
    public static final int HALF = 65536;
    /**
     * These must stay below PI, because static fields initialize in textual order and with PI
     * still 0 the divisor 2 * PI would be 0 and Div would throw. degreesPerRadian comes out near
     * 3754936 (about 57.3) and radiansPerDegree is 1143.
     */
    private static final int degreesPerRadian = Div(360 * FP_1, 2 * PI);
    private static final int radiansPerDegree = Div(2 * PI, 360 * FP_1);
    private static int[] lnFractions = new int[]{26573, 14624, 7719, 3973, 2017, 1016, 510, 256, 128, 64, 32, 16, 8, 4, 2, 1, 0, 0, 0};
    private static int[] lnPowersOfTwo = new int[]{0, 45426, 90852, 136278, 181704, 227130, 272557, 317983, 363409, 408835, 454261, 499687, 545113, 590539, 635965, 681391, 726817};
    /**
     * Overwritten by intersects only when it computes a crossing point; the vertical-vertical and
     * parallel branches leave the previous values.
     */
    public static int xIntersect;  //temp value used for lineIntersection
    public static int yIntersect;  //temp value used for lineIntersection

    public static int toInt(int n) {
        // The arithmetic shift floors, so -0.5 (-32768) gives -1, not 0.
        return n >> 16;
    }

    public static int intToFP(int n) {
        // Overflows once |n| exceeds 32767.
        return n << 16;
    }

    public static int Mul(int a, int b) {
        // Widened to long so the 32.32 product cannot overflow before the shift; Mul(3 * FP_1,
        // FP_1 / 2) is 98304, i.e. 1.5.
        long result = (long) a * (long) b;
        return (int) (result >> 16);
    }

    /**
     * Shifting the dividend by 32 and the quotient back by 16 keeps 16 fraction bits; Div(FP_1,
     * FP_2) is 32768. A zero b throws ArithmeticException.
     */
    public static int Div(int a, int b) {
        long div;
        long shifted;
        shifted = (long) a << 32;
        div = shifted / (long) b;
        return (int) (div >> 16);
    }

    public static int Sqrt(int m) {
        // Starts from (m + 1) / 2 and runs eight Newton steps, so accuracy depends on the start;
        // Sqrt(4 * FP_1) begins at 163840 (2.5) and settles near 131072.
        int t = m;
        t += FP_1;
        t >>= 1;
        // fixed number of Newton iterations
        for (int n = 0; n < 8; n++) {
            t = (t + Div(m, t)) >> 1;
        }
        return t;
    }

    public static int round(int f) {
        int rounded;
        if (f > 0) {
            // Bit 15 is the 0.5 bit, so halves round away from zero: 1.5 gives 2.0 and -1.5 gives
            // -2.0.
            if ((f & (FP_1 >> 1)) != 0) {
                rounded = ((f + FP_1) >> 16) << 16;
            } else {
                rounded = ((f) >> 16) << 16;
            }
        } else {
            int g = -f;
            if ((g & (FP_1 >> 1)) != 0) {
                rounded = ((g + FP_1) >> 16) << 16;
            } else {
                rounded = ((g) >> 16) << 16;
            }
            rounded = -rounded;
        }
        return rounded;
    }

    public static int toRadians(int degrees) {
        return Mul(degrees, radiansPerDegree);
    }

    public static int toDegrees(int radians) {
        return Mul(radians, degreesPerRadian);
    }

    public static int Sin(int x) {
        int sin;
        int sign = 1;
        // x is expected in 0..2*PI; it is folded into 0..PI_OVER_2 and the sign reapplied.
        // Negative x is not folded.
        if (x > PI_OVER_2 && x <= PI) {
            x = PI - x;
        } else if (x > PI && x <= PI + PI_OVER_2) {
            x -= PI;
            sign = -1;
        } else if (x > PI + PI_OVER_2) {
            x = 2 * PI - x;
            sign = -1;
        }
        int xx = Mul(x, x);
        sin = Mul(xx, Mul(498, xx) - 10882) + FP_1;
        return sign * Mul(sin, x);
    }

    public static int Cos(int x) {
        int cos;
        int sign = 1;
        if (x > PI_OVER_2 && x <= PI) {
            x = PI - x;
            sign = -1;
        } else if (x > PI_OVER_2 && x <= PI + PI_OVER_2) {
            x -= PI;
            sign = -1;
        } else if (x > PI + PI_OVER_2) {
            x = 2 * PI - x;
        }
        int xx = Mul(x, x);
        cos = Mul(xx, Mul(2328, xx) - 32551) + FP_1;
        cos *= sign;
        return cos;
    }

    public static int Tan(int x) {
        int tan;
        // No range folding here; the polynomial is used as is for any x.
        int xx = Mul(x, x);
        tan = Mul(x, Mul(xx, Mul(13323, xx) + 20810) + FP_1);
        return tan;
    }

    public static int ArcTan(int x) {
        int arctan;
        int xx = Mul(x, x);
        arctan = Mul(x, Mul(xx, Mul(xx, Mul(xx, Mul(1365, xx) - 5579) + 11805) - 21646) + 65527);
        return arctan;
    }

    public static int ArcSin(int x) {
        int arcsin;
        // FP_1 - x must not be negative, so x must not exceed 1.0.
        int tmp = Sqrt(FP_1 - x);
        arcsin = PI_OVER_2 - (Mul(tmp, Mul(x, Mul(x, Mul(-1228, x) + 4866) - 13901) + 102939));
        return arcsin;
    }

    public static int ArcCos(int x) {
        int arccos;
        int tmp = Sqrt(FP_1 - x);
        arccos = Mul(tmp, Mul(x, Mul(x, Mul(-1228, x) + 4866) - 13901) + 102939);
        return arccos;
    }

    public static int Ln(int x) {
        int LnCount = 0;
        int mask;
        int mark = 0;
        // Halves x until it is at most 2.0, counting halvings; an int fits at most 14 here, within
        // the 17-entry table.
        while (x > FP_2) {
            x >>= 1;
            LnCount++;
        }
        mask = FP_1 >> 1;
        // Divides out factors 1 + 2^-i while x exceeds them, adding the matching table entry, then
        // adds the part for the halvings.
        for (int i = 1; i < 16; ++i) {
            if (x > (FP_1 + mask)) {
                x = Div(x, FP_1 + mask);
                mark = mark + lnFractions[i - 1];
            }
            mask >>= 1;
        }
        mark += lnPowersOfTwo[LnCount];
        return mark;
    }

    public static boolean intersects(int xSegment1_1, int ySegment1_1, int xSegment1_2, int ySegment1_2,
            int xSegment2_1, int ySegment2_1, int xSegment2_2, int ySegment2_2) {
        // Inputs are whole pixel coordinates converted to fixed point, so each must fit in
        // -32767..32767.
        xSegment1_1 = FP.intToFP(xSegment1_1);
        ySegment1_1 = FP.intToFP(ySegment1_1);
        xSegment1_2 = FP.intToFP(xSegment1_2);
        ySegment1_2 = FP.intToFP(ySegment1_2);
        xSegment2_1 = FP.intToFP(xSegment2_1);
        ySegment2_1 = FP.intToFP(ySegment2_1);
        xSegment2_2 = FP.intToFP(xSegment2_2);
        ySegment2_2 = FP.intToFP(ySegment2_2);
        int x1, y1; //1st line start point
        int x2, y2; //1st line end point
        int x3, y3; //2nd line start point
        int x4, y4; //2nd line end point
        int dx1, dy1; //delta x,y of 1st segment
        int dx2, dy2; //delta x,y of 2nd segment
        int k1;       //slope of 1st line
        int b1;       //y = kx + b for 1st line
        int k2;       //slope of 2nd line       
        int b2;       //y = kx + b for 2nd line

        //check if 1st and 2nd line are vertical
        x1 = xSegment1_1;
        y1 = ySegment1_1;
        x2 = xSegment1_2;
        y2 = ySegment1_2;
        dx1 = x2 - x1;
        dy1 = y2 - y1;

        x3 = xSegment2_1;
        y3 = ySegment2_1;
        x4 = xSegment2_2;
        y4 = ySegment2_2;
        dx2 = x4 - x3;
        dy2 = y4 - y3;
        if (dx1 == 0 && dx2 == 0) { //two lines are both vertical lines
            // Since x1 == x2 and x3 == x4 here, this is |x1 - x3|; the y ranges must also overlap.
            int reminder = Math.abs(Div(x1 + x2 - (x3 + x4), FP_2));
            if (reminder == 0 && Math.max(Math.min(y1, y2), Math.min(y3, y4)) <= Math.min(Math.max(y1, y2), Math.max(y3, y4))) {
                return true;//overlapped.  
            } else {
                return false;//not overlapped
            }
        } else if (dx1 == 0) { //line 1 is vertical, line 2 is not vertical
            int x = Div(x1 + x2, FP_2);
            k2 = Div(dy2, dx2);
            b2 = y3 - Mul(x3, k2);
            xIntersect = x;
            yIntersect = Mul(k2, x) + b2;
        } else if (dx2 == 0) {//line 2 is vertical, line 1 is not vertical
            int x = Div(x3 + x4, FP_2);
            k1 = Div(dy1, dx1);
            b1 = y1 - Mul(x1, k1);
            xIntersect = x;
            yIntersect = Mul(k1, xIntersect) + b1;
        } else { //none of the two lines is vertical 
            k1 = Div(dy1, dx1);
            b1 = y1 - Mul(x1, k1);
            k2 = Div(dy2, dx2);
            b2 = y3 - Mul(x3, k2);
            // Equal slopes: b1 - b2 times cos(atan k) is the distance between the lines, and under
            // one pixel counts as touching when the x ranges overlap.
            if (k1 == k2) {//line1 is parallel with line2
                int translationFactor = Div((k1 + k2), FP_2);
                int angle = ArcTan(translationFactor);
                angle = Cos(angle);
                int reminder = Math.abs(Mul(b1 - b2, angle));
                if (reminder < FP_1 && Math.max(Math.min(x1, x2), Math.min(x3, x4)) <= Math.min(Math.max(x1, x2), Math.max(x3, x4))) {//by Rounding to 0 dicimal.                   
                    return true;
                } else {
                    return false;
                }
            } else if (k1 - k2 == 0) {
                return false;
            } else {
                xIntersect = Div(b2 - b1, (k1 - k2));
                yIntersect = Mul(k1, xIntersect) + b1;
            }
        }
        // The crossing point of the two infinite lines must lie inside both segments' bounding
        // boxes.
        int xMin1 = Math.min(x1, x2);
        int xMax1 = Math.max(x1, x2);
        int yMin1 = Math.min(y1, y2);
        int yMax1 = Math.max(y1, y2);
        int xMin2 = Math.min(x3, x4);
        int xMax2 = Math.max(x3, x4);
        int yMin2 = Math.min(y3, y4);
        int yMax2 = Math.max(y3, y4);
        if (xIntersect >= xMin1 && xIntersect <= xMax1
                && yIntersect >= yMin1 && yIntersect <= yMax1
                && xIntersect >= xMin2 && xIntersect <= xMax2
                && yIntersect >= yMin2 && yIntersect <= yMax2) {            
            return true;
        }
        return false;
    }
}
