package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws and measures text. Mode 0 draws the current image font glyph by glyph (HEX), mode 1 looks
 * the whole text up as one glyph (WEX), mode 2 uses the device font. It starts in mode 2. The
 * image modes draw with the orientation set by setFontSize (a Sprite transform: 0, 3 = 180, 5 = 90
 * or 6 = 270 degrees); at 90 and 270 the text runs down the screen, so width and height swap.
 */
public final class TextRenderer {

    private static final TextRenderer instance = new TextRenderer();
    private final Hashtable fonts = new Hashtable();
    private FontDef current;
    private Font font;
    private int mode = 2;
    private int orientation;

    public static TextRenderer getInstance() {
        return instance;
    }

    /** The first font added becomes the current one. */
    public void addFont(FontDef def) {
        fonts.put(def.getKey(), def);
        ImageCache.getInstance().load(def.getImagePath());
        if (current == null) {
            current = def;
        }
    }

    public FontDef frameOf(String key) {
        return (FontDef) fonts.get(key);
    }

    public void setFrame(FontDef def) {
        current = def;
    }

    /** The current image font, or null while there is none. */
    public FontDef getFont() {
        return current;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFontSize(int orientation) {
        this.orientation = orientation;
    }

    public void drawString(Graphics g, String text, int x, int y) {
        if (mode == 2) {
            g.setFont(deviceFont());
            g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        ImageCache.getInstance().load(current.getImagePath());
        Image image = ImageCache.getInstance().getImage(current.getImagePath());
        String[] glyphs = glyphs(text);
        boolean across = orientation == 5 || orientation == 6;
        int total = across ? stringHeight(text) : stringWidth(text);
        int pos = 0;
        for (int i = 0; i < glyphs.length; i++) {
            int[] r = current.glyph(glyphs[i]);
            // 180 and 270 degrees lay the glyphs out from the far end
            int at = (orientation == 3 || orientation == 6) ? total - pos - r[2] : pos;
            g.drawRegion(image, r[0], r[1], r[2], r[3], orientation, across ? x : x + at, across ? y + at : y,
                    Graphics.TOP | Graphics.LEFT);
            pos += r[2];
        }
    }

    public int stringWidth(String text) {
        if (mode == 2) {
            return deviceFont().stringWidth(text);
        }
        return orientation == 5 || orientation == 6 ? extent(text, false) : extent(text, true);
    }

    public int stringHeight(String text) {
        if (mode == 2) {
            return deviceFont().getHeight();
        }
        return orientation == 5 || orientation == 6 ? extent(text, true) : extent(text, false);
    }

    /** The summed glyph widths (along) or the tallest glyph. */
    private int extent(String text, boolean along) {
        String[] glyphs = glyphs(text);
        int size = 0;
        for (int i = 0; i < glyphs.length; i++) {
            int[] r = current.glyph(glyphs[i]);
            size = along ? size + r[2] : Math.max(size, r[3]);
        }
        return size;
    }

    private String[] glyphs(String text) {
        if (mode == 1) {
            return new String[] {text};
        }
        String[] glyphs = new String[text.length()];
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = text.substring(i, i + 1);
        }
        return glyphs;
    }

    private Font deviceFont() {
        return font != null ? font : Font.getDefaultFont();
    }
}
