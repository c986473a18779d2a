/*
 * Animates a grid of palette indices whose bottom row is refilled with random values on each
 * update. Every row above is set from a damped sum of the cells below it. paint maps the grid
 * through a 256-entry palette into a pixel buffer drawn with drawRGB. onResume allocates the
 * arrays and onPause drops them; update and paint share one static lock.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class PlasmaEffect extends Area {

	private static Random rand = new Random();

	private static Object sync = new Object();

	private int[] palette;

	private int[] buffer;

	private int[][] field;

	private int damping;

	private boolean ready = true;

	public PlasmaEffect(final int width, final int height) {
		super(width, height);
		damping = 8;
	}

	final void onResume() {
		palette = new int[256];
		buffer = new int[width * height];
		field = new int[width][height];
		for (int x = width - 1; x >= 0; --x) {
			for (int y = height - 1; y >= 0; --y) {
				field[x][y] = 0;
				buffer[x * y + y] = 0;
    		}
		}
		// Entries come from ColorMixer.gradientColor with hue i/768, full lightness and brightness
		// min(1, i/150). Indices up to 60 get alpha i, and higher ones are opaque.
		for (int i = 255; i >= 0; --i) {
			int hue = Fixed.divide(Fixed.fromInt(i), Fixed.fromInt(768));
			int light = Fixed.ONE;
			int bright = Math.min(Fixed.ONE, Fixed.divide(Fixed.fromInt(i), Fixed.fromInt(150)));
			if (i > 60) {
				palette[i] = (ColorMixer.gradientColor(hue, light, bright) & 0xFFFFFF) | 255 << 24;
				continue;
			}
			palette[i] = (ColorMixer.gradientColor(hue, light, bright) & 0xFFFFFF) | i << 24;
		}
		ready = true;
	}

	final void onPause() {
		ready = false;
		// ready is cleared first, so update and paint, which check it under the same lock, return
		// instead of touching the nulled arrays.
		synchronized (sync) {
			palette = null;
			buffer = null;
			field = null;
		}
	}

	public final void update() {
		synchronized (sync) {
			if (!ready) {
				return;
			}
			for (int i = 0; i < width; ++i) {
				field[i][height - 1] = (rand.nextInt() >>> 1) % palette.length;
			}
			for (int y = 0; y < height - 1; ++y) {
				for (int x = 0; x < width; ++x) {
					// Example: three cells below at 100 and the one two rows below at 100 give 400
					// * 8 / 33 = 96, so values fade as they rise.
					field[x][y] = (field[(x - 1 + (width)) % width][(y + 1) % height]
							+ field[x % width][(y + 1)
							% height]
							+ field[(x + 1)
							% width][(y + 1)
							% height]
									+ field[x
											% width][(y + 2)
											% height]) * damping
							/ (4 * damping + 1);
				}
			}
		}
	}

	public final void paint(final Graphics g, final int left, final int top,
			final boolean update) {
		synchronized (sync) {
			if (!ready) {
				return;
			}
			int i = 0;
			for (int y = 0; y < height; ++y) {
				for (int x = 0; x < width; ++x) {
					buffer[i++] = palette[field[x][y]];
				}
			}

			g.drawRGB(buffer, 0, width, 0, 0, width, height, update);
		}
	}

}
