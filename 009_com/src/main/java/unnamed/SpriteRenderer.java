/*
 * Draws and measures single glyphs from a font sheet. A FontDef maps each string to an int array
 * {x, y, width, height} marking its cell in the sheet image. Strings without an entry use the "?"
 * cell. The sheet is loaded into ImageCache on first use. The transform comes from TextRenderer's
 * state, and it decides which cell side counts as width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteRenderer
{
    static {
        new SpriteRenderer();
    }
    
    static void drawFrame(final Graphics graphics, final String s, final int n, final int n2, final FontDef fontDef) {
        int[] array;
        if ((array = (int[]) fontDef.getGlyphs().get(s)) == null) {
            array = (int[]) fontDef.getGlyphs().get("?");
        }
        if (ImageCache.getInstance().get(fontDef.getImageName()) == null) {
            ImageCache.getInstance().load(fontDef.getImageName());
        }
        // The cell is drawn with TextRenderer's state as the MIDP region transform, with its
        // top-left corner at (n, n2) (anchor 20).
        graphics.drawRegion(ImageCache.getInstance().get(fontDef.getImageName()), array[0], array[1], array[2], array[3], TextRenderer.getInstance().getState(), n, n2, 20);
    }
    
    static int frameWidth(final String s, final FontDef fontDef) {
        int[] array;
        if ((array = (int[]) fontDef.getGlyphs().get(s)) == null) {
            array = (int[]) fontDef.getGlyphs().get("?");
        }
        // States 0 and 3 are the MIDP no-transform and 180-degree transforms, which keep the cell
        // width. States 5 and 6 are the 90- and 270-degree rotations, which swap width and height.
        // Any other state returns -1.
        switch (TextRenderer.getInstance().getState()) {
            case 0:
            case 3: {
                return array[2];
            }
            case 5:
            case 6: {
                return array[3];
            }
            default: {
                return -1;
            }
        }
    }
    
    static int frameHeight(final String s, final FontDef fontDef) {
        int[] array;
        if ((array = (int[]) fontDef.getGlyphs().get(s)) == null) {
            array = (int[]) fontDef.getGlyphs().get("?");
        }
        // This mirrors frameWidth: height is the cell height for 0 and 3, the cell width for 5 and
        // 6, and -1 otherwise.
        switch (TextRenderer.getInstance().getState()) {
            case 0:
            case 3: {
                return array[3];
            }
            case 5:
            case 6: {
                return array[2];
            }
            default: {
                return -1;
            }
        }
    }
}
