/*
 * Draws and measures text with a MIDP system Font. The font is set on the Graphics before each
 * draw, and the height is the font's line height, independent of the text.
 */
package com.rennolix.efw.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text with a system font
 */
class StringWriter {
    private static final StringWriter INSTANCE = new StringWriter();

    public static StringWriter getInstance() {
        return INSTANCE;
    }

    void drawText(Graphics g, String text, int x, int y, int anchor, Font font) {
        g.setFont(font);
        g.drawString(text, x, y, anchor);
    }

    int getTextWidth(String text, Font font) {
        return font.stringWidth(text);
    }

    int getTextHeight(String text, Font font) {
        return font.getHeight();
    }

}
