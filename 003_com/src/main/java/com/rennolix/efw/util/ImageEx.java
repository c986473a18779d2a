package com.rennolix.efw.util;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Image;

/**
 * Image effects of the menu animations: alpha, resize and rotation.
 */
public final class ImageEx {

    private ImageEx() {
    }

    /**
     * A copy of the handler's image with every pixel given the alpha (its low 8 bits).
     */
    public static Image setImageAlpha(String id, int alpha) {
        Image src = ImageHandler.getInstance().getImage(id);
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getRGB(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (alpha << 24 & 0xFF000000) | (pixels[i] & 0xFFFFFF);
        }
        return Image.createRGBImage(pixels, src.getWidth(), src.getHeight(), true);
    }

    /**
     * The image scaled to width x height by sampling the middle of each source span, first the
     * columns and then the rows.
     */
    public static Image resizeImage(Image src, int width, int height, boolean processAlpha) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int[] in = new int[srcW * srcH];
        src.getRGB(in, 0, srcW, 0, 0, srcW, srcH);
        int[] out = new int[width * height];
        // 16.16 fixed-point source steps; starting half a step in samples the middle of a span.
        int dx = (srcW << 16) / width;
        int dy = (srcH << 16) / height;
        for (int y = 0, sy = dy / 2; y < height; y++, sy += dy) {
            for (int x = 0, sx = dx / 2; x < width; x++, sx += dx) {
                out[y * width + x] = in[(sy >> 16) * srcW + (sx >> 16)];
            }
        }
        return Image.createRGBImage(out, width, height, processAlpha);
    }

    /**
     * The image rotated by the angle in degrees about its middle, in the same size; corners take
     * the edge pixels.
     */
    public static Image rotateImage(Image src, int angleDeg) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] srcPixels = new int[w * h];
        src.getRGB(srcPixels, 0, w, 0, 0, w, h);
        int[] dstPixels = new int[w * h];
        int angle = FP.toRadians(FP.intToFP(angleDeg));
        // sine and cosine scaled by 256
        int sin = FP.toInt(FP.Mul(FP.intToFP(256), FP.Sin(angle)));
        int cos = FP.toInt(FP.Mul(FP.intToFP(256), FP.Cos(angle)));
        int y2 = -(h >> 1);
        for (int j = 0, i = 0; j < h; j++, y2++) {
            int x1 = -(w >> 1);
            // Inverse mapping in 8.8 fixed point: each destination pixel picks its source pixel.
            int x2 = y2 * sin + x1 * cos + ((w >> 1) << 8);
            int y1 = y2 * cos - x1 * sin + ((h >> 1) << 8);
            for (int k = 0; k < w; k++, i++, x2 += cos, y1 -= sin) {
                int x = Math.min(Math.max(x2 >> 8, 0), w - 1);
                int y = Math.min(Math.max(y1 >> 8, 0), h - 1);
                dstPixels[i] = srcPixels[x + y * w];
            }
        }
        return Image.createRGBImage(dstPixels, w, h, true);
    }
}
