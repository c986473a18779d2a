/*
 * Builds new images from existing ones: a copy with one fixed alpha on every pixel, a
 * nearest-neighbour resize, and a rotation about the image centre. Each method reads or draws the
 * source into a fresh buffer or image and returns a new RGB image with alpha processing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image processing utilities: scaling, rotating, and alpha manipulation.
 */
public final class ImageUtil {

    private ImageUtil() {}

    public static Image loadImageWithAlpha(final String name, final int alpha) {
        final Image src = ImageCache.getInstance().get(name);
        final int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getRGB(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        for (int i = 0; i < pixels.length; ++i) {
            final int rgb = pixels[i];
            // Only the low 8 bits of alpha survive the mask while the colour bits are kept: alpha
            // 128 turns pixel 0xFF102030 into 0x80102030.
            pixels[i] = (alpha << 24 & 0xFF000000) | (rgb & 0xFFFFFF);
        }
        return Image.createRGBImage(pixels, src.getWidth(), src.getHeight(), true);
    }

    /** Scale an image to the given width and height. */
    public static Image scaleImage(final Image src, int dstW, int dstH, final boolean smooth) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        Image dst = src;
        // Resizes in two passes, width first at the source height, then height at the new width; a
        // dimension that already matches skips its pass.
        if (srcW != dstW) {
            dst = Image.createImage(dstW, srcH);
            final Graphics g = dst.getGraphics();
            int accum = 0;
            // A 16.16 fixed-point step, started half a step in so each column samples near its
            // centre: srcW 100 and dstW 50 give dx 131072 and accum 65536, so destination column 0
            // shows source column 1 and column 1 shows source column 3.
            final int dx = (srcW << 16) / dstW;
            accum = dx / 2;
            for (int x = 0; x < dstW; ++x) {
                // The one-pixel clip lets the shifted whole-image draw paint only this column.
                g.setClip(x, 0, 1, srcH);
                g.drawImage(src, x - (accum >> 16), 0, Graphics.LEFT | Graphics.TOP);
                accum += dx;
            }
        }
        if (srcH != dstH) {
            final Image tmp = dst;
            dst = Image.createImage(dstW, dstH);
            final Graphics g = dst.getGraphics();
            int accum = 0;
            final int dy = (srcH << 16) / dstH;
            accum = dy / 2;
            for (int y = 0; y < dstH; ++y) {
                g.setClip(0, y, dstW, 1);
                g.drawImage(tmp, 0, y - (accum >> 16), Graphics.LEFT | Graphics.TOP);
                accum += dy;
            }
        }
        final int[] buf = new int[dstW * dstH];
        dst.getRGB(buf, 0, dst.getWidth(), 0, 0, dst.getWidth(), dst.getHeight());
        for (int i = 0; i < buf.length; ++i) {
            final int rgb = buf[i];
            final int a = (rgb & 0xFFFFFF) >> 24;
            if (a <= 250) continue;
            buf[i] = 0;
        }
        return Image.createRGBImage(buf, dst.getWidth(), dst.getHeight(), true);
    }

    // pi / 180 in fixed point, converts degrees to radians
    private static final int twoPiFixed =
            Fixed.divide(205887, Fixed.fromInt(180));
    private static final int oneFixed = Fixed.fromInt(256);

    /** Rotate an image by an angle given in degrees. */
    public static Image rotateImage(final Image src, final int angleDeg) {
        final int w = src.getWidth();
        final int h = src.getHeight();
        final int[] srcPixels = new int[w * h];
        src.getRGB(srcPixels, 0, w, 0, 0, w, h);
        final int[] dstPixels = new int[w * h];
        final int angle = Fixed.multiply(Fixed.fromInt(angleDeg), twoPiFixed);
        // sine and cosine scaled by 256
        final int sin = Fixed.toInt(Fixed.multiply(oneFixed, Fixed.sin(angle)));
        final int cos = Fixed.toInt(Fixed.multiply(oneFixed, Fixed.cos(angle)));
        // Coordinates are taken relative to the centre, and each destination pixel looks up its
        // source pixel by inverse rotation in 8-bit fixed point, so every destination pixel gets a
        // value.
        int y2 = -(h >> 1);
        for (int j = 0, i0 = 0; j < h; ++j, ++y2, i0 = i0 + w) {
            int i = i0;
            int x1 = -(w >> 1);
            int x2 = y2 * sin + x1 * cos + ((w >> 1) << 8);
            int y1 = y2 * cos - x1 * sin + ((h >> 1) << 8);
            // Moving one column right adds cos to the source x and subtracts sin from the source
            // y, so the inner loop needs only additions.
            for (int k = 0; k < w; ++k, ++i, x2 += cos, y1 -= sin) {
                int x = x2 >> 8;
                int y = y1 >> 8;
                // Source points outside the image are clamped to the nearest edge, so the corners
                // of the result repeat border pixels.
                if (x < 0) x = 0;
                if (y < 0) y = 0;
                if (x > w - 1) x = w - 1;
                if (y > h - 1) y = h - 1;
                dstPixels[i] = srcPixels[x + y * w];
            }
        }
        return Image.createRGBImage(dstPixels, w, h, true);
    }
}
