package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A button drawn as its images only, that shows its text in a speech bubble while focused: below
 * it in the top half of the screen, above it in the bottom half.
 */
public final class ShareButton extends MenuItem {

    private static final int ARROW = 8;

    public ShareButton(String id) {
        super(id);
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.translate(x, y);
        if (bg != null) {
            bg.paint(g);
        }
        if (fg != null) {
            fg.paint(g);
        }
        if (focused) {
            g.setColor(0xff0000);
            g.drawRect(0, 0, width - 1, height - 1);
            if (text != null) {
                drawBubble(g);
            }
        }
        g.translate(-x, -y);
    }

    private void drawBubble(Graphics g) {
        FontManager fonts = FontManager.getInstance();
        fonts.reset();
        fonts.setFontSize(2);
        int bubbleWidth = fonts.getTextWidth(text) + 10;
        int bubbleHeight = fonts.getTextHeight(text);
        boolean left = x < ScreenInfo.getInstance().getWidth() / 2;
        boolean up = y >= ScreenInfo.getInstance().getHeight() / 2;
        int bubbleX = left ? 0 : width - bubbleWidth;
        int bubbleY = up ? -bubbleHeight - ARROW : height + ARROW;
        int arrowX = left ? ARROW : 0;
        g.setColor(0x000000);
        g.fillRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, ARROW, ARROW);
        g.fillTriangle(arrowX, up ? -ARROW - 1 : height + ARROW, arrowX + ARROW, up ? -ARROW - 1 : height + ARROW,
                arrowX + ARROW / 2, up ? 0 : height);
        g.setColor(0xffffff);
        g.drawRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, ARROW, ARROW);
        fonts.drawText(g, text, bubbleX + 5, bubbleY + 1);
        fonts.flush();
    }
}
