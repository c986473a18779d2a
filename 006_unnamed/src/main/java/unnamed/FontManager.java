package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Writes text with the current image font or the system font. The font size is the writer type:
 * 0 HEX (the font's image of each character), 1 WEX (the font's image of the whole text), 2 the
 * system font. The orientation is a Sprite transform: 0 none, 5 rot90, 3 rot180, 6 rot270.
 */
public final class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    private final Hashtable fonts = new Hashtable();
    private FontData font;
    private int fontSize = 2;
    private int orientation;
    private Font systemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private FontData savedFont;
    private int savedFontSize = 2;
    private int savedOrientation;

    public static FontManager getInstance() {
        return INSTANCE;
    }

    private FontManager() {
    }

    /**
     * Registers the font; the first one becomes the current font.
     */
    public void addFont(FontData fontData) {
        fonts.put(fontData.getName(), fontData);
        if (font == null) {
            font = fontData;
        }
    }

    public FontData getFont(String name) {
        return (FontData) fonts.get(name);
    }

    public FontData getFont() {
        return font;
    }

    /**
     * A null font keeps the current one.
     */
    public void setFont(FontData fontData) {
        if (fontData != null) {
            font = fontData;
        }
    }

    public void setFontSize(int writerType) {
        fontSize = writerType;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setScrollX(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The style of the system font: Font.STYLE_PLAIN, STYLE_BOLD...
     */
    public void setFontStyle(int style) {
        systemFont = Font.getFont(Font.FACE_MONOSPACE, style, Font.SIZE_SMALL);
    }

    /**
     * Keeps the font, writer type and orientation, for flush.
     */
    public void reset() {
        savedFont = font;
        savedFontSize = fontSize;
        savedOrientation = orientation;
    }

    /**
     * Returns to what reset kept.
     */
    public void flush() {
        font = savedFont;
        fontSize = savedFontSize;
        orientation = savedOrientation;
    }

    /**
     * Draws the text with its top left corner at x, y.
     */
    public void drawText(Graphics g, String text, int x, int y) {
        if (fontSize == 2 || font == null) {
            g.setFont(systemFont);
            g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        Image image = image();
        if (fontSize == 1) {
            int[] r = font.getRegion(text);
            g.drawRegion(image, r[0], r[1], r[2], r[3], orientation, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        int advance = 0;
        for (int i = 0; i < text.length(); i++) {
            int[] r = font.getRegion(text.substring(i, i + 1));
            advance += r[2];
            int drawX = x;
            int drawY = y;
            if (orientation == 5) {
                drawY += advance - r[2];
            } else if (orientation == 3) {
                drawX += getTextWidth(text) - advance;
            } else if (orientation == 6) {
                drawY += getTextHeight(text) - advance;
            } else {
                drawX += advance - r[2];
            }
            g.drawRegion(image, r[0], r[1], r[2], r[3], orientation, drawX, drawY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public int getTextWidth(String text) {
        return measure(text, orientation == 5 || orientation == 6);
    }

    public int getTextHeight(String text) {
        return measure(text, orientation != 5 && orientation != 6);
    }

    /**
     * Along the line: the sum of the widths; across it: the tallest height.
     */
    private int measure(String text, boolean across) {
        if (fontSize == 2 || font == null) {
            return across ? systemFont.getHeight() : systemFont.stringWidth(text);
        }
        if (fontSize == 1) {
            int[] r = font.getRegion(text);
            return across ? r[3] : r[2];
        }
        int size = 0;
        for (int i = 0; i < text.length(); i++) {
            int[] r = font.getRegion(text.substring(i, i + 1));
            size = across ? Math.max(size, r[3]) : size + r[2];
        }
        return size;
    }

    private Image image() {
        if (ImageCache.getInstance().getImage(font.getImagePath()) == null) {
            ImageCache.getInstance().loadImage(font.getImagePath());
        }
        return ImageCache.getInstance().getImage(font.getImagePath());
    }
}
