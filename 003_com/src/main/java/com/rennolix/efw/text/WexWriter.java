/*
 * Draws a whole string as one pre-rendered region of a font image. The entire text is the key into
 * the font's mapping hash, with the '?' entry used when the text is unmapped. Measuring returns
 * the region's width and height, swapped for 90 and 270 degree orientations, so a 40x12 region is
 * 40 wide unrotated and 12 wide at 90 degrees.
 */
package com.rennolix.efw.text;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;

/**
 * Writes a whole string as a single image region
 */
class WexWriter {
    private static final WexWriter INSTANCE = new WexWriter();

    public static WexWriter getInstance() {
        return INSTANCE;
    }

    /**
     * The region is copied once with TextWriter's orientation as the drawRegion transform, and the
     * font image is loaded on demand if ImageHandler has none under its path.
     */
    void drawText(Graphics g, String text, int x, int y, int anchor, EFont font) {
        int arr[] = (int[]) font.getMappingHash().get(text);
        if (arr == null) {
            arr = (int[]) font.getMappingHash().get("?");
        }

        if (ImageHandler.getInstance().getImage(font.getFontImagePath()) == null) {
            ImageHandler.getInstance().load(font.getFontImagePath());
        }

        g.drawRegion(ImageHandler.getInstance().getImage(font.getFontImagePath()),
                arr[0],
                arr[1],
                arr[2],
                arr[3],
                TextWriter.getInstance().getOrientation(),
                x,
                y,
                anchor);
    }

    int getTextWidth(String text, EFont font) {
        int[] arr = (int[]) font.getMappingHash().get(text);
        if (arr == null) {
            arr = (int[]) font.getMappingHash().get("?");
        }
        switch (TextWriter.getInstance().getOrientation()) {
            case TextWriter.WRITER_ORIENTATION_NONE:
            case TextWriter.WRITER_ORIENTATION_ROT180:
                return arr[2];
            case TextWriter.WRITER_ORIENTATION_ROT90:
            case TextWriter.WRITER_ORIENTATION_ROT270:
                return arr[3];
            // An orientation outside the four constants yields -1 here, unlike the per-glyph
            // writer, which yields 0.
            default:
                return -1;
        }
    }

    int getTextHeight(String text, EFont font) {
        int[] arr = (int[]) font.getMappingHash().get(text);
        if (arr == null) {
            arr = (int[]) font.getMappingHash().get("?");
        }
        switch (TextWriter.getInstance().getOrientation()) {
            case TextWriter.WRITER_ORIENTATION_NONE:
            case TextWriter.WRITER_ORIENTATION_ROT180:
                return arr[3];
            case TextWriter.WRITER_ORIENTATION_ROT90:
            case TextWriter.WRITER_ORIENTATION_ROT270:
                return arr[2];
            default:
                return -1;
        }
    }

}
