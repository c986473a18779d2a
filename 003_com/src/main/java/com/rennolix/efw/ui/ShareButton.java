/*
 * Paints a button's sprites and, while it is selected, a red outline and a black speech bubble
 * holding its text. placeBubble measures the text in string-writer mode and picks the bubble's
 * place: left-aligned with the arrow at ARROW_WIDTH when the button sits in the left half of the
 * screen, right-aligned otherwise. The bubble goes below the button when the button is in the top
 * half and above it otherwise. setPosition and setText recompute the placement, so paint only
 * reads the cached fields. Measuring and drawing both save and restore the TextWriter state around
 * the writer-type change.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

/**
 * A button that shows its text in a speech bubble while selected.
 */
public class ShareButton extends Button {

    private static final int ARROW_WIDTH = 8;
    private static final int ARROW_HEIGHT = 8;

    /**
     * Bubble geometry relative to the button's top-left corner, set by placeBubble.
     */
    int bubblePosX;
    int bubblePosY;
    int bubbleWidth;
    int bubbleHeight;

    boolean bubbleUp;
    int arrowOffset;

    public ShareButton(final String id) {
        super(id);
    }

    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        placeBubble();
    }

    public void setText(String text) {
        super.setText(text);
        placeBubble();
    }

    public void paint(Graphics g) {
        saveClip(g);
        g.translate(x, y);

        if (bg != null) {
            bg.paint(g);
        }

        if (fg != null) {
            fg.paint(g);
        }

        if (selected) {
            g.setColor(0xff0000);
            g.drawRect(0, 0, width - 1, height - 1);
            drawBubble(g);
        }

        g.translate(-x, -y);
        restoreClip(g);
    }

    void placeBubble() {
        // With no text, the earlier placement fields are left unchanged.
        if (text == null) {
            return;
        }

        TextWriter.getInstance().saveState();
        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);

        // Ten extra pixels give 5px of padding on each side, which matches the +5 text offset in
        // drawBubble.
        bubbleWidth = TextWriter.getInstance().getTextWidth(text) + 10;
        bubbleHeight = TextWriter.getInstance().getTextHeight(text);

        if (x < ResolutionHandler.getInstance().getCurrentWidth() / 2) {
            bubblePosX = 0;
            arrowOffset = ARROW_WIDTH;
        } else {
            // The right edge lines up with the button's right edge; width 40 and a bubble 70 wide
            // give -30.
            bubblePosX = width - bubbleWidth;
            arrowOffset = 0;
        }

        if (y < ResolutionHandler.getInstance().getCurrentHeight() / 2) {
            bubblePosY = height + ARROW_HEIGHT;
            bubbleUp = false;
        } else {
            // The bubble's bottom sits ARROW_HEIGHT above the button's top, which leaves room for
            // the arrow.
            bubblePosY = -bubbleHeight - ARROW_HEIGHT;
            bubbleUp = true;
        }

        TextWriter.getInstance().restoreState();
    }

    void drawBubble(Graphics g) {
        TextWriter.getInstance().saveState();
        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);

        g.setColor(0x000000);
        g.fillRoundRect(bubblePosX, bubblePosY,
                bubbleWidth, bubbleHeight, ARROW_WIDTH, ARROW_HEIGHT);

        g.setColor(0xffffff);
        g.drawRoundRect(bubblePosX, bubblePosY,
                bubbleWidth, bubbleHeight, ARROW_WIDTH, ARROW_HEIGHT);

        g.setColor(0x000000);
        // The arrow's base lies on the bubble side and its tip touches the button edge at the
        // arrow's middle.
        g.fillTriangle(arrowOffset, bubbleUp ? -ARROW_HEIGHT - 1 : height + ARROW_HEIGHT,
                arrowOffset + ARROW_WIDTH, bubbleUp ? -ARROW_HEIGHT - 1 : height + ARROW_HEIGHT,
                arrowOffset + ARROW_WIDTH / 2, bubbleUp ? 0 : height);

        g.setColor(0xffffff);
        // Only the two slanted sides are outlined, so the arrow's base stays open into the bubble.
        g.drawLine(arrowOffset + ARROW_WIDTH / 2, bubbleUp ? 0 : height,
                arrowOffset, bubbleUp ? -ARROW_HEIGHT : height + ARROW_HEIGHT);
        g.drawLine(arrowOffset + ARROW_WIDTH / 2, bubbleUp ? 0 : height,
                arrowOffset + ARROW_WIDTH, bubbleUp ? -ARROW_HEIGHT : height + ARROW_HEIGHT);

        g.setColor(0xffffff);
        TextWriter.getInstance().drawText(g, text, bubblePosX + 5, bubblePosY + 1);
        TextWriter.getInstance().restoreState();
    }

}
