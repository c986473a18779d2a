package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A fire of width by height pixels: each step the bottom row gets new random heat and every pixel
 * takes the cooled mean of the ones below it.
 */
public final class FireEvent extends Content {

    private static final Random RANDOM = new Random();

    private final int width;

    private final int height;

    private final int[] heat;

    private final int[] rgb;

    public FireEvent(int width, int height) {
        this.width = width;
        this.height = height;
        heat = new int[width * height];
        rgb = new int[width * height];
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final synchronized void step() {
        for (int x = 0; x < width; x++) {
            heat[(height - 1) * width + x] = RANDOM.nextInt(256);
        }
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width; x++) {
                int below = (y + 1) * width + x;
                int sum = heat[below] * 2 + heat[x > 0 ? below - 1 : below] + heat[x < width - 1 ? below + 1 : below];
                heat[y * width + x] = Math.max(0, sum / 4 - 3);
            }
        }
    }

    public final synchronized void paint(Graphics g, int x, int y, boolean transparent) {
        for (int i = 0; i < heat.length; i++) {
            int h = heat[i];
            int alpha = transparent && h == 0 ? 0 : 0xFF000000;
            rgb[i] = alpha | (Math.min(255, h * 2) << 16) | (Math.max(0, h * 2 - 255) << 8);
        }
        g.drawRGB(rgb, 0, width, x, y, width, height, transparent);
    }
}
