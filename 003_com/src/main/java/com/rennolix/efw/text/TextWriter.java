/*
 * Singleton that sends every draw and measure call to one of three writers, chosen by writerType:
 * per-glyph image fonts, whole-string image regions, or the system font. Image fonts are
 * registered by name in fontsHash, and their images are loaded through ImageHandler.
 * currentFontName chooses which registered font the image writers receive. The orientation is read
 * by those writers and passed to drawRegion as the transform. saveState and restoreState keep one
 * snapshot of type, orientation and font name.
 */
package com.rennolix.efw.text;

import com.rennolix.efw.controller.ImageHandler;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Writes text with image fonts or the system font
 */
public class TextWriter {

    public static final int WRITER_TYPE_HEX = 0;
    public static final int WRITER_TYPE_WEX = 1;
    public static final int WRITER_TYPE_STRING = 2; // system font

    public static final int WRITER_ORIENTATION_NONE = 0;
    /**
     * These values equal MIDP's Sprite TRANS_ROT90, TRANS_ROT180 and TRANS_ROT270, and the image
     * writers pass them directly as the drawRegion transform, so changing them changes how glyphs
     * are drawn.
     */
    public static final int WRITER_ORIENTATION_ROT90 = 5;
    public static final int WRITER_ORIENTATION_ROT180 = 3;
    public static final int WRITER_ORIENTATION_ROT270 = 6;

    private static final String HASH_NAME__WRITER_TYPE = "writerType";
    private static final String HASH_NAME__ORIENTATION = "orientation";
    private static final String HASH_NAME__CURR_FONT = "currentFontName";

    private static final TextWriter INSTANCE = new TextWriter();

    /**
     * The system-font writer is the default, so text can be drawn before any image font is loaded.
     */
    int writerType = WRITER_TYPE_STRING;
    int orientation = WRITER_ORIENTATION_NONE;

    Hashtable fontsHash = new Hashtable();
    String currentFontName;
    Font systemFont;

    Hashtable state = new Hashtable();

    private TextWriter() {
        // The default system font is small, plain and monospace; setSystemFont can replace it.
        systemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public static TextWriter getInstance() {
        return INSTANCE;
    }

    /**
     * Every writer receives anchor 0, which MIDP treats as TOP|LEFT. An unknown writer type draws
     * nothing, and a current name with no registered font hands null to an image writer.
     */
    public void drawText(Graphics g, String text, int x, int y) {
        switch (writerType) {
            case WRITER_TYPE_HEX:
                HexWriter.getInstance().drawText(g, text, x, y, 0, (EFont) fontsHash.get(currentFontName));
                break;
            case WRITER_TYPE_WEX:
                WexWriter.getInstance().drawText(g, text, x, y, 0, (EFont) fontsHash.get(currentFontName));
                break;
            case WRITER_TYPE_STRING:
                StringWriter.getInstance().drawText(g, text, x, y, 0, systemFont);
                break;
        }
    }

    public int getTextWidth(String text) {
        switch (writerType) {
            case WRITER_TYPE_HEX:
                return HexWriter.getInstance().getTextWidth(text, (EFont) fontsHash.get(currentFontName));
            case WRITER_TYPE_WEX:
                return WexWriter.getInstance().getTextWidth(text, (EFont) fontsHash.get(currentFontName));
            case WRITER_TYPE_STRING:
                return StringWriter.getInstance().getTextWidth(text, systemFont);
            default:
                return 0;
        }
    }

    public int getTextHeight(String text) {
        switch (writerType) {
            case WRITER_TYPE_HEX:
                return HexWriter.getInstance().getTextHeight(text, (EFont) fontsHash.get(currentFontName));
            case WRITER_TYPE_WEX:
                return WexWriter.getInstance().getTextHeight(text, (EFont) fontsHash.get(currentFontName));
            case WRITER_TYPE_STRING:
                return StringWriter.getInstance().getTextHeight(text, systemFont);
            default:
                return 0;
        }
    }

    public void setWriterType(int writerType) {
        this.writerType = writerType;
    }

    public int getWriterType() {
        return writerType;
    }

    /**
     * Only the name is recorded; the font is neither registered nor loaded, so getFont returns
     * null until loadFont or loadFonts adds it.
     */
    public void setFont(EFont font) {
        currentFontName = font.getFontName();
    }

    public EFont getFont() {
        return (EFont) fontsHash.get(currentFontName);
    }

    public EFont getFont(String fontName) {
        return (EFont) fontsHash.get(fontName);
    }

    /**
     * currentFontName is left unchanged, so clearing the current font makes getFont return null
     * afterwards.
     */
    public void clearFont(EFont font) {
        ImageHandler.getInstance().clear(font.getFontImagePath());
        fontsHash.remove(font.getFontName());
    }

    public void clearAllFonts() {
        Enumeration enumFonts = fontsHash.elements();
        while (enumFonts.hasMoreElements()) {
            ImageHandler.getInstance().clear(((EFont) enumFonts.nextElement()).getFontImagePath());
        }
        fontsHash.clear();
    }

    /**
     * Names already registered are skipped. Unlike loadFont, this never selects a default font or
     * writer type.
     */
    public void loadFonts(EFont[] fonts) {
        for (int i = 0; i < fonts.length; i++) {
            if (!fontsHash.containsKey(fonts[i].getFontName())) {
                ImageHandler.getInstance().load(fonts[i].getFontImagePath());
                fontsHash.put(fonts[i].getFontName(), fonts[i]);
            }
        }
    }

    /**
     * A font becomes current only when exactly one font is registered after the insert. The first
     * font loaded into an empty table becomes current and sets the writer type: font type 0
     * selects per-glyph images, any other value selects whole-string regions. A second font leaves
     * the selection alone.
     */
    public void loadFont(EFont font) {
        if (!fontsHash.containsKey(font.getFontName())) {
            ImageHandler.getInstance().load(font.getFontImagePath());
            fontsHash.put(font.getFontName(), font);
        }
        if (fontsHash.size() == 1) { // set this default
            setFont(font);
            setWriterType(font.getFontType() == 0 ? WRITER_TYPE_HEX : WRITER_TYPE_WEX);
        }
    }

    public void setSystemFont(Font font) {
        this.systemFont = font;
    }

    public Font getSystemFont() {
        return systemFont;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * There is a single snapshot slot, so each save overwrites the last. A null font name is not
     * stored, which leaves any earlier saved name in place.
     */
    public void saveState() {
        state.put(HASH_NAME__WRITER_TYPE, new Integer(writerType));
        state.put(HASH_NAME__ORIENTATION, new Integer(orientation));
        if (currentFontName != null) {
            state.put(HASH_NAME__CURR_FONT, currentFontName);
        }
    }

    /**
     * Types are stored as Integer and read back through toString and parseInt. Missing entries
     * fall back to the string writer, no rotation and no font, so restoring before any save resets
     * to these defaults. The snapshot is kept, so it can be restored again.
     */
    public void restoreState() {
        Object wt = state.get(HASH_NAME__WRITER_TYPE);
        if (wt != null) {
            writerType = Integer.parseInt(wt.toString());
        } else {
            writerType = WRITER_TYPE_STRING;
        }
        Object or = state.get(HASH_NAME__ORIENTATION);
        if (or != null) {
            orientation = Integer.parseInt(or.toString());
        } else {
            orientation = WRITER_ORIENTATION_NONE;
        }
        Object cfn = state.get(HASH_NAME__CURR_FONT);
        if (cfn != null) {
            currentFontName = cfn.toString();
        } else {
            currentFontName = null;
        }

    }

}
