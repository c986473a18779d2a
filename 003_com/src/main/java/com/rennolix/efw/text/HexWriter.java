/*
 * Draws text one character at a time from a font image. Each character is looked up as a
 * one-character string in the font's mapping hash, giving an int[] of source x, y, width and
 * height, and '?' is used for unmapped characters, so the font must map '?'. Each glyph is copied
 * with Graphics.drawRegion, using TextWriter's orientation as the transform and a running offset
 * along the text. The size methods add up glyph widths along the text and take the largest height
 * across it, swapping the two for 90 and 270 degree orientations.
 */
package com.rennolix.efw.text;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;

/**
 * Hex type text writer
 */
class HexWriter {
    private static final HexWriter INSTANCE = new HexWriter();

    public static HexWriter getInstance() {
        return INSTANCE;
    }

    void drawText(Graphics g, String text, int x, int y, int anchor, EFont font) {
        String textArray[] = textToStringArray(text);
        // The running advance along the text, in pixels, increased by each glyph's width.
        int targetPoint = 0;

        for (int i = 0; i < textArray.length; i++) {
            int arr[] = (int[]) font.getMappingHash().get(textArray[i]);
            if (arr == null) {
                arr = (int[]) font.getMappingHash().get("?");
            }

            int xToDraw = x;
            int yToDraw = y;
            switch (TextWriter.getInstance().getOrientation()) {

                // Unrotated glyphs go left to right. With widths 5 and 7, they are drawn at x and
                // x + 5.
                case TextWriter.WRITER_ORIENTATION_NONE:
                    xToDraw += targetPoint;
                    targetPoint += arr[2]; // width
                    break;

                // At 90 degrees the glyphs step down the y axis by each glyph's width, which after
                // rotation is its vertical extent.
                case TextWriter.WRITER_ORIENTATION_ROT90:
                    yToDraw += targetPoint;
                    targetPoint += arr[2];
                    break;

                // Advancing before placing puts the first character at the far end. With widths 5
                // and 7 (total 12), the first glyph is drawn at x + 7 and the second at x. The
                // total is recomputed for every character through TextWriter's current type and
                // font, not the font argument.
                case TextWriter.WRITER_ORIENTATION_ROT180:
                    targetPoint += arr[2];
                    xToDraw += (TextWriter.getInstance().getTextWidth(text) - targetPoint);
                    break;

                // At 270 degrees the same reversal runs along y, using the text height, which for
                // this writer in a rotated orientation is the sum of the glyph widths.
                case TextWriter.WRITER_ORIENTATION_ROT270:
                    targetPoint += arr[2];
                    yToDraw += (TextWriter.getInstance().getTextHeight(text) - targetPoint);
                    break;
            }

            // The font image is loaded on demand if ImageHandler has no image under the font's
            // path, for example after it was cleared.
            if (ImageHandler.getInstance().getImage(font.getFontImagePath()) == null) {
                ImageHandler.getInstance().load(font.getFontImagePath());
            }

            g.drawRegion(ImageHandler.getInstance().getImage(font.getFontImagePath()),
                    arr[0],
                    arr[1],
                    arr[2],
                    arr[3],
                    TextWriter.getInstance().getOrientation(),
                    xToDraw,
                    yToDraw,
                    anchor);
        }
    }

    /**
     * Mapping keys are strings, so the text is split into one-character strings. Empty text gives
     * an empty array, so nothing is drawn and sizes are 0.
     */
    private String[] textToStringArray(String text) {
        String textArray[] = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            textArray[i] = text.substring(i, i + 1);
        }

        return textArray;
    }

    /**
     * Glyphs of 5x8 and 7x9 measure 12 wide and 9 high unrotated, and 9 wide and 12 high at 90 or
     * 270 degrees. An orientation outside the four constants yields 0.
     */
    private int getTextSize(String text, EFont font, boolean isWidth) {
        String textArray[] = textToStringArray(text);

        int returnValue = 0;
        for (int i = 0; i < textArray.length; i++) {
            int[] arr = (int[]) font.getMappingHash().get(textArray[i]);
            if (arr == null) {
                arr = (int[]) font.getMappingHash().get("?");
            }

            switch (TextWriter.getInstance().getOrientation()) {
                case TextWriter.WRITER_ORIENTATION_NONE:
                case TextWriter.WRITER_ORIENTATION_ROT180:
                    if (isWidth) {
                        returnValue += arr[2];
                    } else {
                        if (arr[3] > returnValue) {
                            returnValue = arr[3];
                        }
                    }
                    break;
                case TextWriter.WRITER_ORIENTATION_ROT90:
                case TextWriter.WRITER_ORIENTATION_ROT270:
                    if (isWidth) {
                        if (arr[3] > returnValue) {
                            returnValue = arr[3];
                        }
                    } else {
                        returnValue += arr[2];
                    }
                    break;
                default:
                    break;
            }
        }
        return returnValue;
    }

    int getTextWidth(String text, EFont font) {
        return getTextSize(text, font, true);
    }

    int getTextHeight(String text, EFont font) {
        return getTextSize(text, font, false);
    }

}
