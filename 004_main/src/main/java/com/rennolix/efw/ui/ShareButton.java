/*
 * Draws a button that, while selected, shows its text in a rounded speech bubble next to it, with
 * a small arrow pointing at the button. layoutBubble works out the bubble's size and placement
 * again whenever the position or text changes, and stores them in fields that paint reads. The
 * bubble is placed toward the screen centre: it goes below buttons in the top half and above the
 * rest, and extends right from buttons in the left half and left from the rest.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

public class ShareButton extends Button {

    private int bubbleX;
    private int bubbleY;
    private int bubbleWidth;
    private int bubbleHeight;
    /**
     * True when the bubble sits above the button; paint uses it to point the arrow down onto the
     * button's top edge instead of up onto its bottom edge.
     */
    private boolean aboveButton;
    private int arrowX;

    public ShareButton(String text) {
        super(text);
    }

    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        layoutBubble();
    }

    public void setText(String text) {
        super.setText(text);
        layoutBubble();
    }
    public void paint(Graphics g) {
        prePaint(g);
        // Bubble and arrow coordinates are relative to the button origin; the translation is
        // undone near the end of paint.
        g.translate(x, y);
        if (background != null) {
            background.paint(g);
        }

        if (foreground != null) {
            foreground.paint(g);
        }

        if (selected) {
            g.setColor(0xFF0000);
            g.drawRect(0, 0, width - 1, height - 1);
            Graphics g1 = g;
            ShareButton button = this;
            // Switches to writer type 2, the same type layoutBubble measured with, so the text
            // fits the bubble; restoreState puts the previous type back.
            TextWriter.getInstance().saveState();
            TextWriter.getInstance().setWriterType(2);
            g1.setColor(0x000000);
            g1.fillRoundRect(button.bubbleX, button.bubbleY, button.bubbleWidth, button.bubbleHeight, 8, 8);
            g1.setColor(0xFFFFFF);
            g1.drawRoundRect(button.bubbleX, button.bubbleY, button.bubbleWidth, button.bubbleHeight, 8, 8);
            g1.setColor(0x000000);
            // Arrow is a triangle 8 px wide whose tip touches the button edge and whose base lies
            // in the 8 px gap next to the bubble.
            g1.fillTriangle(button.arrowX, button.aboveButton ? -9 : button.height + 8, button.arrowX + 8, button.aboveButton ? -9 : button.height + 8, button.arrowX + 4, button.aboveButton ? 0 : button.height);
            g1.setColor(0xFFFFFF);
            g1.drawLine(button.arrowX + 4, button.aboveButton ? 0 : button.height, button.arrowX, button.aboveButton ? -8 : button.height + 8);
            g1.drawLine(button.arrowX + 4, button.aboveButton ? 0 : button.height, button.arrowX + 8, button.aboveButton ? -8 : button.height + 8);
            g1.setColor(0xFFFFFF);
            // A 5 px inset here, together with the extra 10 px of bubble width, leaves a 5 px
            // margin on each side of the text.
            TextWriter.getInstance().drawText(g1, button.text, button.bubbleX + 5, button.bubbleY + 1);
            TextWriter.getInstance().restoreState();
        }

        g.translate(-x, -y);
        postPaint(g);
    }




    private void layoutBubble() {
        // With no text the previous bubble geometry is kept.
        if (text == null) {
            return;
        }
        TextWriter.getInstance().saveState();
        TextWriter.getInstance().setWriterType(2);
        bubbleWidth = TextWriter.getInstance().getTextWidth(text) + 10;
        bubbleHeight = TextWriter.getInstance().getTextHeight(text);
        // Example with a 240 px wide screen: a button at x=50 gets a bubble starting at its left
        // edge, while one at x=150 gets a bubble whose right edge lines up with its own, using the
        // current button width.
        if (x < ResolutionHandler.getInstance().getCurrentWidth() / 2) {
            bubbleX = 0;
            arrowX = 8;
        } else {
            bubbleX = width - bubbleWidth;
            arrowX = 0;
        }
        if (y < ResolutionHandler.getInstance().getCurrentHeight() / 2) {
            bubbleY = height + 8;
            aboveButton = false;
        } else {
            bubbleY = -bubbleHeight - 8;
            aboveButton = true;
        }
        TextWriter.getInstance().restoreState();
    }
}
