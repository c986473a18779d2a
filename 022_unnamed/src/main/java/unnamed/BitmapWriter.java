/*
 * Draws one glyph of a bitmap font and measures it. The glyph's region {x, y, width, height} is
 * looked up in the font's glyph table, and the "?" glyph is used when the key is missing. The font
 * sheet is loaded on first use, and the region is drawn with TextWriter's current orientation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class BitmapWriter {

	static void drawText(Graphics g, String key, int x,
						  int y, int effect, FontInfo font) {
		int[] region;

		if ((region = (int[]) font.getGlyphs().get(key)) == null) {
			region = (int[]) font.getGlyphs().get("?");
		}
		// The sheet is loaded lazily so that a font costs nothing until it is first drawn.
		if (ImageLoader.getInstance().getImage(font.getImagePath()) == null) {
			ImageLoader.getInstance().loadImage(font.getImagePath());
		}
		g.drawRegion(ImageLoader.getInstance().getImage(font.getImagePath()),
				region[0],
				region[1],
				region[2],
				region[3],
				TextWriter.getInstance().getOrientation(),
				x, y, 0);
	}

	static int getTextWidth(String key, FontInfo font) {
		int[] region;

		if ((region = (int[]) font.getGlyphs().get(key)) == null) {
			region = (int[]) font.getGlyphs().get("?");
		}
		// A 90 or 270 degree turn swaps width and height, so the glyph's height becomes its width
		// on screen.
		switch (TextWriter.getInstance().getOrientation()) {
			case Sprite.TRANS_NONE:
			case Sprite.TRANS_ROT180:
				return region[2];

			case Sprite.TRANS_ROT90:
			case Sprite.TRANS_ROT270:
				return region[3];
		}
		// Orientations other than the four listed, such as mirrored ones, give -1.
		return -1;
	}

	static int getTextHeight(String key, FontInfo font) {
		int[] region;

		if ((region = (int[]) font.getGlyphs().get(key)) == null) {
			region = (int[]) font.getGlyphs().get("?");
		}
		switch (TextWriter.getInstance().getOrientation()) {
			case Sprite.TRANS_NONE:
			case Sprite.TRANS_ROT180:
				return region[3];

			case Sprite.TRANS_ROT90:
			case Sprite.TRANS_ROT270:
				return region[2];
		}
		return -1;
	}

}
