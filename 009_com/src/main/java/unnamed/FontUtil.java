/*
 * Static helpers over the MIDP Font and Graphics. Text is drawn with its top-left corner at the
 * point (anchor 20). Width comes from charsWidth over the whole string, and height is the font's
 * line height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class FontUtil
{
    static {
        new FontUtil();
    }
    
    static void drawText(final Graphics graphics, final String s, final int n, final int n2) {
        graphics.drawString(s, n, n2, 20);
    }
    
    static int stringWidth(final String s, final Font font) {
        return font.charsWidth(s.toCharArray(), 0, s.length());
    }
    
    static int fontHeight(final Font font) {
        return font.getHeight();
    }
}
