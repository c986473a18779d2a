/*
 * Message box drawn on a Graphics: a framed panel with a title band, a scrollable TextArea body
 * and one OK LabelItem in a grey footer, whose listener is built from the action string. Input
 * acts only while the dialog is both enabled and active, but painting needs only enabled. The
 * cursor indexes the items Vector, which holds just the OK button, and each paint outlines that
 * item in a colour pulsing between red and white. setPosition and setSize derive the children's
 * bounds from x, y, width, height and padding.
 */
package com.rennolix.efw.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.TextRenderer;

public final class ChoiceDialog implements Screen {

    private static final int C_OK = 0;

    private int width;

    private int type;

    private int height;

    private boolean active;

    private boolean enabled;

    private String name;

    private String title;

    private Vector items;

    private int cursor;

    private int borderFlag;

    private int backColor;

    private int borderColor;

    private int lineColor;

    private int x;

    private int y;

    private int padding;

    private LabelItem okButton;

    private TextArea textArea;

    private boolean fadingIn;

    private int fade;

    /**
     * Builds a 128x160 dialog at the origin; with padding 6 the text area gets 128-12-4 = 112 by
     * 160-27-32-4 = 97 pixels and the button 32 by 26.
     */
    public ChoiceDialog(final String name, final String text, final String title,
            final int type, final String action) {
        this.title = title;

        this.type = C_OK;

        this.name = name;

        cursor = 0;

        fade = 0;

        fadingIn = true;

        enabled = true;

        active = true;

        items = new Vector();

        borderFlag = 1;

        borderColor = 0xAAAAAA;

        backColor = 0xFFFFFF;

        lineColor = 0xC6D6E7;

        // Init Close Button
        okButton = new LabelItem("1");
        (okButton).listener = new ChangeScreenListener(this, action);
        (okButton).setRawText("OK", true);
        (okButton).setBgColor(0xB73D2E);
        (okButton).borderColor = 0xAAAAAA;
        (okButton).setFgColor(0xFFFFFF);
        (okButton).borderWidth = 2;
        (okButton).setAlignment(2);
        items.addElement(okButton);

        padding = 6;

        this.width = 128;
        this.height = 160;


        this.textArea = new TextArea("1", text);
        (textArea).setBgColor(0xFFFFFF);
        (textArea).setFgColor(0);
        (textArea).setSize(width - 2 * padding - 4,
                height - padding * 9 / 2 - height / 5 - 4);
        (textArea).setPosition(padding + 2, padding * 3
                + TextRenderer.getInstance().stringHeight(title) + 3);
        (textArea).borderWidth = 0;
        (textArea).setAlignment(0);

        (okButton).setSize(width / 4, height / 6);
        // okButton.setSize comes first because setPosition reads okButton.height; here the button
        // lands at (24, 160-9-26 = 125) and the text area is placed again from the origin.
        setPosition(0, 0);
    }

    /**
     * Same layout as the other constructor, with caller-supplied bounds; the closing setPosition
     * call again needs the button size set before it.
     */
    public ChoiceDialog(final String name, final String text, final String title,
            final int type, final int x, final int y, final int width,
            final int height, final String action) {

        this.title = title;
        this.type = C_OK;
        this.name = name;

        // Init Cursor
        cursor = 0;
        fade = 0;
        fadingIn = true;

        // Init States
        enabled = true;
        active = true;
        items = new Vector();

        borderFlag = 1;

        // Set Colors
        borderColor = 0xAAAAAA;
        backColor = 0xFFFFFF;
        lineColor = 0xC6D6E7;

        // Init Close Button
        okButton = new LabelItem("2");
        (okButton).listener = new ChangeScreenHandler(this, action);
        (okButton).setRawText("OK", true);
        (okButton).setBgColor(0xB73D2E);
        (okButton).borderColor = 0xAAAAAA;
        (okButton).setFgColor(0xFFFFFF);
        (okButton).borderWidth = 2;
        (okButton).setAlignment(2);
        items.addElement(okButton);

        // Init Text Area
        padding = 6;

        this.width = width;
        this.height = height;
        this.textArea = new TextArea("2", text);
        (textArea).setBgColor(0xFFFFFF);
        (textArea).setFgColor(0);
        (textArea).setSize(width - 2 * padding - 4,
                height - padding * 9 / 2 - height / 5 - 4);
        (textArea).setPosition(x + padding + 2, y + padding * 3
                + TextRenderer.getInstance().stringHeight(title) + 3);
        (textArea).borderWidth = 0;
        (textArea).setAlignment(0);

        (okButton).setSize(width / 4, height / 6);
        setPosition(x, y);
    }

    /**
     * Codes 225, -203 and 205 call setPaused(true) on the item under the cursor; 204/223 and
     * 206/224 move the cursor; 208/222 and 202/221 scroll the text area down and up.
     */
    public void keyPressed(final int key) {
        if (!enabled || !active) {
            return;
        }

        switch (key) {
        case 225:
        case -203:
        case 205:
            ((LabelItem) items.elementAt(cursor)).setPaused(true);
            break;
        case 204:
        case 223:
            items.elementAt(cursor);
            // The cursor wraps at both ends; with only the OK item, size()-1 is 0, so it stays at
            // 0 either way.
            if (cursor == 0) {
                cursor = items.size() - 1;
            } else {
                cursor--;
            }
            break;
        case 206:
        case 224:
            items.elementAt(cursor);
            if (cursor == items.size() - 1) {
                cursor = 0;
            } else {
                cursor++;
            }
            break;

        case 208:
        case 222:


            textArea.scrollDown(false);
            break;

        case 202:
        case 221:


            textArea
                    .scrollUp();
            break;
    }

    }

    /**
     * Layers are drawn frame, title band, body, footer, highlight, so later fills cover earlier
     * ones; each call also advances the fade, so the pulse speed follows the paint rate.
     */
    public void paint(final Graphics g) {
        if (!enabled) {
            return;
        }

        // Draw Frame Container
        g.setColor(borderColor);

        g.drawRoundRect(this.x - 1, this.y - 1, this.width + 2,
                this.height + 2, 8, 8);

        g.setColor(backColor);

        g.fillRoundRect(this.x, this.y, this.width, this.height, 8, 8);

        // Draw Title Background
        g.setColor(lineColor);

        // Draws padding nested outlines, each inset one pixel, giving a lineColor frame padding
        // pixels thick.
        for(int i=0;i<padding;i++){
            g.drawRect(x+i, y+i, width-2*i, height-2*i);

        }

          // The title band is 2*padding plus the title's text height tall; the title text is then
          // drawn at y+2*padding minus half that height.
          g.fillRect(x, y, width,
                  2 * padding
                  + TextRenderer
                  .getInstance().stringHeight(title));

            g.setColor(borderColor);
            g.drawRoundRect(
                    x + padding,
                    y + 2 * padding
                            + TextRenderer.getInstance().stringHeight(
                                    title),
                    width - 2 * padding,
                    height - 3 * padding
                            - TextRenderer.getInstance().stringHeight(
                                    title), 8, 8);

            // Draw Title Text
            g.setColor(0x000000);


            TextRenderer.getInstance().drawText(
                    g,
                    title,
                    x + padding,
                    y + 2 * padding
                            - TextRenderer.getInstance().stringHeight(
                                    title) / 2);


            // Draw Content
            this.textArea.paint(g);

            // Draw Footer Panel
            switch (type) {
            // Both constructors set type to C_OK, so this footer runs; its grey strip starts at
            // the button's top and reaches padding/2 below its bottom.
            case C_OK:
                g.setColor(0xEFEFEF);
                g.fillRect(x + padding + 1, y + height
                        - 3 * padding / 2
                        - (okButton).height, width - 2
                        * padding - 1, (okButton).height
                        + padding / 2);
                // Draw Close Button
                (okButton).paint(g);

                break;
            }

            // Fade In-Out
            fade += (fadingIn ? 0x32 : -0x32);
            // fade moves 0x32 per paint and bounces: 0, 50 ... 250, then 300 clamps to 255 and
            // turns down; 205 ... 5, then -45 clamps to 0 and turns up.
            if (fade >= 0xFF) {
                fade = 0xFF;
                fadingIn = false;
            } else if (fade <= 0x00) {
                fade = 0x00;
                fadingIn = true;
            }

            // Red stays 0xFF while green and blue both equal fade, so the outline runs from pure
            // red at fade 0 to white at 255.
            g.setColor(0xFF0000 + (fade << 8) + fade);

            // The highlight uses the selected item's own bounds, so it follows the button after
            // setPosition or setSize.
            LabelItem selected = (LabelItem) items
                    .elementAt(cursor);
            g.drawRect((selected).x, (selected).y,
                    (selected).width, (selected).height);


    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * The text area sits padding+2 in and 2*padding+titleHeight+3 down; the OK button sits 3/16 of
     * the width in, its bottom 3*padding/2 above the lower edge.
     */
    public void setPosition(final int x, final int y) {

        this.x = x;
        this.y = y;
        this.textArea.setPosition(this.x + padding + 2, this.y + 2
                * padding + TextRenderer.getInstance().stringHeight(title) + 3);

        // Adjust Footer Items
        switch (type) {

        case C_OK:
            (okButton).setPosition(
                    this.x + 3 * this.width / 16,
                    this.y + this.height
                            -  3 * padding / 2 - (okButton).height);
            break;

        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    /**
     * Positions are left alone here; call setPosition afterwards so the button, whose y depends on
     * height, follows the new bottom edge.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        this.textArea.setSize(width - 2 * padding - 4,
                height - padding * 9 / 2 - height / 5 - 4);

        // Set Footer Items' Sizes
        switch (type) {

        case C_OK:


            (okButton).setSize(width / 4, height / 6);

            break;

        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The first item whose bounds contain the point gets setPaused(true) and the scan stops; a
     * miss changes nothing, and the cursor never moves.
     */
    public void pointerPressed(final int x, final int y) {

        if (!enabled || !active) {
            return;
        }

        // Set Cursor
        for (int i = 0; i < items.size(); i++) {
            LabelItem item = (LabelItem) items.elementAt(i);
            if ((item).contains(x, y)) {
                (item).setPaused(true);
                return;
            }
        }
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;

        if (borderFlag == 0) {
            borderFlag = 1;
        }
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Only stores the value; child bounds change at the next setPosition or setSize.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }
}
