package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Writes a string glyph by glyph (one character each) from a bitmap font; turned by 90 or 270
 * degrees the glyphs follow each other downwards.
 */
final class TrueTypeWriter {
    private static final TrueTypeWriter instance = new TrueTypeWriter();

    static TrueTypeWriter getInstance() {
        return instance;
    }

    private static boolean turned() {
        return TextWriter.getInstance().getOrientation() == Sprite.TRANS_ROT90 || TextWriter.getInstance().getOrientation() == Sprite.TRANS_ROT270;
    }

    final void drawText(Graphics g, String s, int x, int y, int effect, FontInfo font) {
        for (int i = 0; i < s.length(); i++) {
            String key = s.substring(i, i + 1);
            BitmapWriter.drawText(g, key, x, y, effect, font);
            if (turned()) {
                y += BitmapWriter.getTextHeight(key, font);
            } else {
                x += BitmapWriter.getTextWidth(key, font);
            }
        }
    }

    final int getTextWidth(String s, FontInfo font) {
        return measure(s, font, !turned());
    }

    final int getTextHeight(String s, FontInfo font) {
        return measure(s, font, turned());
    }

    /**
     * The sum of the glyphs' sizes along the writing direction, else the largest one.
     */
    private static int measure(String s, FontInfo font, boolean along) {
        int size = 0;
        for (int i = 0; i < s.length(); i++) {
            String key = s.substring(i, i + 1);
            int glyph = turned() == along ? BitmapWriter.getTextHeight(key, font) : BitmapWriter.getTextWidth(key, font);
            size = along ? size + glyph : Math.max(size, glyph);
        }
        return size;
    }
}
