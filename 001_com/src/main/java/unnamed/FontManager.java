package unnamed;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with the current writer: 0 and 1 draw with the current bitmap font, 2
 * with the phone's own font. pushFont keeps font, writer and orientation; popFont brings them back.
 */
public final class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    private final Hashtable fonts = new Hashtable();

    private final Stack saved = new Stack();

    private DigitRenderer font;

    private int writer = 2;

    private int orientation;

    public static FontManager getInstance() {
        return INSTANCE;
    }

    private FontManager() {
    }

    /** The first font added becomes the current one. */
    public final void addFont(DigitRenderer font) {
        fonts.put(font.getKey(), font);
        if (this.font == null) {
            this.font = font;
        }
    }

    public final DigitRenderer getFont() {
        return font;
    }

    public final DigitRenderer getFontByKey(String key) {
        return (DigitRenderer) fonts.get(key);
    }

    /** A null font keeps the current one. */
    public final void setFont(DigitRenderer font) {
        if (font != null) {
            this.font = font;
        }
    }

    /** Picks the writer: 0 hex, 1 wex, 2 the phone's font. */
    public final void selectFont(int writer) {
        this.writer = writer;
    }

    /** The current writer. */
    public final int getHeight() {
        return writer;
    }

    /** The text orientation, as a Sprite transform. */
    public final void setOffsetX(int orientation) {
        this.orientation = orientation;
    }

    public final void pushFont() {
        saved.push(new Object[] {font, new int[] {writer, orientation}});
    }

    public final void popFont() {
        if (!saved.isEmpty()) {
            Object[] state = (Object[]) saved.pop();
            font = (DigitRenderer) state[0];
            writer = ((int[]) state[1])[0];
            orientation = ((int[]) state[1])[1];
        }
    }

    private boolean system() {
        return writer == 2 || font == null;
    }

    public final int getTextWidth(String text) {
        return system() ? Font.getDefaultFont().stringWidth(text) : font.stringWidth(text);
    }

    public final int getTextHeight(String text) {
        return system() ? Font.getDefaultFont().getHeight() : font.getHeight();
    }

    public final void drawText(Graphics g, String text, int x, int y) {
        if (system()) {
            g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            font.drawString(g, text, x, y);
        }
    }
}
