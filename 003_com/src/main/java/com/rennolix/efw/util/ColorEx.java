/*
 * Static colour helpers: named colours as 0xRRGGBB ints, a blend between two colours, and an
 * HSL-to-RGB conversion. TRANSPARENT is -1, a value outside the 24-bit range, and components
 * compare against it to skip filling.
 */
package com.rennolix.efw.util;

public class ColorEx {

    /**
     * Only static members; no instances.
     */
    private ColorEx() {
    }

    // Bog standard colours
    public static final int TRANSPARENT = -1;
    public static final int WHITE = 0x00ffffff;
    public static final int BLACK = 0x00000000;
    public static final int RED = 0x00ff0000;
    public static final int BLUE = 0x000000ff;
    public static final int CYAN = 0x0000ffff;
    public static final int FUSCHIA = 0x00ff00ff;
    public static final int YELLOW = 0x00ffff00;
    public static final int GREEN = 0x0000ff00;
    public static final int GRAY = 0x00AAAAAA;

    /**
     * Helper function to find a colour between two colours
     *
     * Returns the blend weighted prop/max towards colour1 and the rest towards colour2
     */
    public static int getMidColor(int color1, int color2, int prop, int max) {
        // Each channel is a weighted average, e.g. WHITE and BLACK with prop 1, max 4 give 255 * 1
        // / 4 = 63 per channel, so 0x3f3f3f. A max of 0 throws ArithmeticException.
        int r = (((color1 >> 16) & 0xff) * prop + ((color2 >> 16) & 0xff) * (max - prop)) / max;
        int g = (((color1 >> 8) & 0xff) * prop + ((color2 >> 8) & 0xff) * (max - prop)) / max;
        int b = ((color1 & 0xff) * prop + (color2 & 0xff) * (max - prop)) / max;

        return (r << 16 | g << 8 | b);


    }

    /** input values: h, s, l are in the range from 0-1 in fixedpoint format */
    public static int HSLtoRGB(int fpH, int fpS, int fpL) {
        int R, G, B,  fpVar1, fpVar2;

        // clamp value
        if (FP.toInt(fpH) < 0) {
            fpH = FP.FP_0;
        } else if (FP.toInt(fpH) > 1) {
            fpH = FP.FP_1;
        }

        // clamp value
        if (FP.toInt(fpS) < 0) {
            fpS = FP.FP_0;
        } else if (FP.toInt(fpS) > FP.FP_1) {
            fpS = FP.FP_1;
        }

        // clamp value
        if (FP.toInt(fpL) < 0) {
            fpL = FP.FP_0;
        } else if (FP.toInt(fpL) > 0) {
            fpL = FP.FP_1;
        }

        if (fpS - FP.Div(FP.FP_1, FP.FP_100) <= 0) { // achromatic case
            R = FP.toInt(FP.Mul(fpL, FP.FP_255));
            G = FP.toInt(FP.Mul(fpL, FP.FP_255));
            B = FP.toInt(FP.Mul(fpL, FP.FP_255));
        } else {
            if (fpL < FP.Div(FP.FP_1, FP.FP_2)) {
                fpVar2 = FP.Mul(fpL, (FP.FP_1 + fpS));
            } else {
                fpVar2 = (fpL + fpS) - FP.Mul(fpS, fpL);
            }
            fpVar1 = (FP.Mul(FP.FP_2, fpL)) - fpVar2;
            // Red samples the hue a third further on and blue a third back, as in the usual HSL
            // conversion.
            R = FP.toInt(FP.Mul(FP.FP_255, hue2RGB(fpVar1, fpVar2, fpH + FP.Div(FP.FP_1, FP.FP_3))));
            G = FP.toInt(FP.Mul(FP.FP_255, hue2RGB(fpVar1, fpVar2, fpH)));
            B = FP.toInt(FP.Mul(FP.FP_255, hue2RGB(fpVar1, fpVar2, fpH - FP.Div(FP.FP_1, FP.FP_3))));
        }
        // Each channel is masked to 8 bits and packed as 0xRRGGBB with no alpha.
        return ((R & 0x00FF) << 16) + ((G & 0x00FF) << 8) + (B & 0x00FF);
    }

    private static int hue2RGB(int fpV1, int fpV2, int fpVH) {

        // Wraps the hue back into one turn before choosing its segment.
        if (FP.toInt(fpVH) < 0) {
            fpVH += FP.FP_1;
        }
        if (fpVH > FP.FP_1) {
            fpVH -= FP.FP_1;
        }
        // The branches follow the usual HSL hue segments: below one sixth, below one half, below
        // two thirds, and the rest.
        if (FP.toInt(FP.Mul(FP.FP_6, fpVH)) < 1) {
            return (fpV1 + FP.Mul((FP.Mul(fpV2 - fpV1, FP.FP_6)), fpVH));
        }
        if (FP.toInt(FP.Mul(FP.FP_2, fpVH)) < 1) {
            return (fpV2);
        }
        if (FP.toInt(FP.Mul(FP.FP_3, fpVH)) < 2) {
            return (fpV1 + FP.Mul((FP.Mul((fpV2 - fpV1), (FP.Div(FP.FP_2, FP.FP_3) - fpVH))), FP.FP_6));
        }
        return (fpV1);
    }
}
