package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Writes with the phone's own font.
 */
final class SystemWriter {

    private SystemWriter() {
    }

    static void drawText(Graphics g, String s, int x, int y, int effect, Font font) {
        g.setFont(font);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static int getTextWidth(String s, Font font) {
        return font.stringWidth(s);
    }

    static int getTextHeight(Font font) {
        return font.getHeight();
    }
}
