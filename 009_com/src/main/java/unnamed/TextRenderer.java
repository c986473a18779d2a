/*
 * Draws and measures text through one shared instance, choosing the back-end from renderMode.
 * Modes 0 and 1 use image fonts looked up in cachedFonts under currentFontKey. Mode 2, the
 * default, uses the system Font held in font. addFont loads a font's image once per key, and the
 * first font added switches rendering to mode 0.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    private static final TextRenderer instance = new TextRenderer();
    private int renderMode = 2;
    private int state = 0;
    private Hashtable cachedFonts = new Hashtable();
    private String currentFontKey;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static TextRenderer getInstance() {
        return instance;
    }

    /**
     * An unknown mode draws nothing. Modes 0 and 1 need a current font key, because Hashtable.get
     * throws NullPointerException on a null key.
     */
    public final void drawText(Graphics g, String text, int x, int y) {
        switch (this.renderMode) {
            case 0:
                TextRenderer2.drawText(g, text, x, y, (FontDef) cachedFonts.get(currentFontKey));
                break;
            case 1:
                SpriteRenderer.drawFrame(g, text, x, y, (FontDef) cachedFonts.get(currentFontKey));
                break;
            case 2:
                FontUtil.drawText(g, text, x, y);
                break;
        }
    }

    /**
     * Returns 0 for an unknown mode.
     */
    public final int stringWidth(String text) {
        switch (this.renderMode) {
            case 0:
                return TextRenderer2.getInstance().measureWidth(text, (FontDef) cachedFonts.get(currentFontKey));
            case 1:
                return SpriteRenderer.frameWidth(text, (FontDef) cachedFonts.get(currentFontKey));
            case 2:
                return FontUtil.stringWidth(text, font);
            default:
                return 0;
        }
    }

    /**
     * Mode 2 ignores text and returns the line height of font.
     */
    public final int stringHeight(String text) {
        switch (this.renderMode) {
            case 0:
                return TextRenderer2.getInstance().measureHeight(text, (FontDef) cachedFonts.get(currentFontKey));
            case 1:
                return SpriteRenderer.frameHeight(text, (FontDef) cachedFonts.get(currentFontKey));
            case 2:
                return FontUtil.fontHeight(font);
            default:
                return 0;
        }
    }

    public final void setRenderMode(int mode) {
        renderMode = mode;
    }

    /**
     * Stores only the key and does not add the font to the cache; getCurrentFont returns null
     * until a font with that key is added.
     */
    public final void setCurrentFont(FontDef font) {
        this.currentFontKey = font.getKey();
    }

    public final FontDef getCurrentFont() {
        return (FontDef) this.cachedFonts.get(currentFontKey);
    }

    public final FontDef getFont(String key) {
        return (FontDef) this.cachedFonts.get(key);
    }

    public final void setFont(Font newFont) {
        font = newFont;
    }

    /**
     * A duplicate key is neither reloaded nor replaced. The size check still runs, so re-adding
     * the only cached font makes it current again and sets mode 0 once more.
     */
    public final void addFont(FontDef font) {
        if (!this.cachedFonts.containsKey(font.getKey())) {
            ImageCache.getInstance().load(font.getImagePath());
            this.cachedFonts.put(font.getKey(), font);
        }

        // The first font added becomes current and switches to image font rendering.
        if (this.cachedFonts.size() == 1) {
            setCurrentFont(font);
            setRenderMode(0);
        }
    }

    /**
     * An int kept for callers; nothing here reads it.
     */
    public final int getState() {
        return state;
    }

    public final void setState(int newState) {
        state = newState;
    }

    private TextRenderer() {
    }
}
