/*
 * Modal message box: a title drawn on a tinted header strip, a TextPanel body that scrolls, and
 * one OK Label whose listener is an OkAction bound to a screen name. Every layout value is derived
 * from width, height, padding and the title's text height, so setSize and setPosition recompute
 * the body and button, and state 0 is the only layout case they handle. Keys and taps act only
 * while visible and enabled; paint draws the frame and a pulsing outline around the selected item,
 * stepping the pulse once per paint.
 */
package com.rennolix.efw.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Dialog implements Screen {
    private String name;
    int x, y;
    private int width, height;
    int backgroundColor;
    int padding;
    int fillColor;
    int borderColor;
    boolean visible;
    boolean enabled;
    private Vector items;
    private int selectedIndex;
    /**
     * Green and blue level of the selection outline, 0 to 255, moved by 50 per paint in the
     * direction pulseUp gives.
     */
    private int pulseLevel;
    private boolean pulseUp;
    private String label;
    private int state;
    private Label okButton;
    private TextPanel textField;
    int alpha;

    public Dialog(String name, String text, String label, int textColor, String screenName) {
        this.label = label;

        state = 0;
        this.name = name;

        selectedIndex = 0;
        pulseLevel = 0;
        pulseUp = true;
        visible = true;
        enabled = true;
        items = new Vector();

        alpha = 1;

        borderColor = 0xaaaaaa;
        fillColor = 0xffffff;
        backgroundColor = 0xC6D6E7;

        OkAction okAction = new OkAction(this, screenName);
        okButton = new Label("1");
        okButton.listener = okAction;

        okButton.setLocalizedText("OK", true);
        okButton.setBackgroundColor(0xb73d2e);
        okButton.borderColor = 0xaaaaaa;
        okButton.setTextColor(0xffffff);
        okButton.borderWidth = 2;
        okButton.setAlignment(2);
        items.addElement(okButton);

        padding = 6;

        width = 128;
        height = 160;

        textField = new TextPanel("1", text);
        textField.setBackgroundColor(0xffffff);
        textField.setTextColor(textColor);
        // With 128 by 160 and padding 6: width 128 - 12 - 4 = 112, height 160 - 27 - 32 - 4 = 97,
        // since padding*9/2 is 27 after integer division.
        textField.setSize(width - (padding * 2) - 4, height - (padding * 9) / 2 - height / 5 - 4);
        // The body starts below the header: x 8, y 21 plus the title height plus 3.
        textField.setPosition(padding + 2, padding * 3 + unnamed.TextRenderer.getInstance().stringHeight(this.label) + 3);

        textField.borderWidth = 0;
        textField.setAlignment(0);

        // Here 32 by 26, since 160 / 6 truncates to 26.
        okButton.setSize(width / 4, height / 6);

        this.x = 0;
        this.y = 0;

    }

    /**
     * Caller-sized variant whose OK button also runs an OkAction. backgroundColor gets the
     * same value as in the fixed-size constructor.
     */
    public Dialog(String name, String text, String label, int textColor, int x, int y, int width, int height, String screenName) {
        this.label = label;

        state = 0;
        this.name = name;

        selectedIndex = 0;
        pulseLevel = 0;
        pulseUp = true;
        visible = true;
        enabled = true;
        items = new Vector();

        alpha = 1;

        borderColor = 0xaaaaaa;
        fillColor = 0xffffff;
        backgroundColor = 0xC6D6E7;

        OkAction submitAction = new OkAction(this, screenName);
        okButton = new Label("2");
        okButton.listener = submitAction;
        okButton.setLocalizedText("OK", true);
        okButton.setBackgroundColor(0xb73d2e);
        okButton.borderColor = 0xaaaaaa;
        okButton.setTextColor(0xffffff);
        okButton.borderWidth = 2;
        okButton.setAlignment(2);
        items.addElement(okButton);

        padding = 6;

        this.width = width;
        this.height = height;

        textField = new TextPanel("2", text);
        textField.setBackgroundColor(0xffffff);
        textField.setTextColor(textColor);
        // The same formulas on caller sizes: 200 by 100 gives a body 184 by 49 and, below, a
        // button 50 by 16.
        textField.setSize(width - (padding * 2) - 4, height - (padding * 9) / 2 - height / 5 - 4);
        textField.setPosition(padding + 2, padding * 3 + unnamed.TextRenderer.getInstance().stringHeight(this.label) + 3);

        textField.borderWidth = 0;
        textField.setAlignment(0);

        okButton.setSize(width / 4, height / 6);

        this.x = x;
        this.y = y;
        // Moves body and button relative to the given corner; the fields above are set again
        // inside.
        setPosition(x, y);

    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;

        // Relative to the corner: with x 0, y 0 and padding 6 the body sits at 8, 15 plus the
        // title height.
        textField.setPosition(this.x + padding + 2, this.y + padding * 2 + unnamed.TextRenderer.getInstance().stringHeight(this.label) + 3);

        switch (state) {
            case 0:
                // Button x is 3/16 of the width in, 24 for 128; its bottom edge sits 9 pixels
                // above the dialog bottom, so with height 160 and a button 26 high it lands at y +
                // 125.
                okButton.setPosition(this.x + 3 * getWidth() / 16, this.y + getHeight() - (3 * padding) / 2 - okButton.height);
                break;
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // The button's position depends on the height and its own size, so call setPosition after
        // setSize to re-anchor it.
        textField.setSize(getWidth() - (padding * 2) - 4, getHeight() - (padding * 9) / 2 - getHeight() / 5 - 4);

        switch (state) {
            case 0:
                okButton.setSize(getWidth() / 4, getHeight() / 6);
                break;
        }
    }

    private int getHeight() {
        return height;
    }

    private int getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    public void handleKey(int keyCode) {
        if (visible && enabled) {
            switch (keyCode) {
                case -203:
                case 205:
                case 225:

                    // These codes call setVisible(true) on the selected item; the other groups
                    // move the selection with wraparound or scroll the body.
                    Label currentControl = (Label) items.elementAt(selectedIndex);
                    currentControl.setVisible(true);
                    break;
                case 204:
                case 223:
                    items.elementAt(selectedIndex);

                    // Wraps from the first item to the last; with only the OK button the index
                    // stays 0.
                    if (selectedIndex == 0) {
                        selectedIndex = items.size() - 1;
                    } else {
                        selectedIndex--;
                    }
                    break;
                case 206:
                case 224:
                    items.elementAt(selectedIndex);

                    if (selectedIndex == items.size() - 1) {
                        selectedIndex = 0;
                    } else {
                        selectedIndex++;
                    }
                    break;
                case 202:
                case 221:
                    textField.scrollUp(false);
                    break;
                case 208:
                case 222:
                    textField.scrollDown(false);
                    break;
            }
        }
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        // Border
        g.setColor(borderColor);
        g.drawRoundRect(x - 1, y - 1, getWidth() + 2, getHeight() + 2, 8, 8);
        // Background
        g.setColor(fillColor);
        g.fillRoundRect(x, y, getWidth(), getHeight(), 8, 8);

        // Stroke
        g.setColor(backgroundColor);

        // Nested one-pixel rectangles build a frame padding pixels thick inside the rounded fill.
        for (int i = 0; i < padding; i++) {
            g.drawRect(x + i, y + i, getWidth() - i * 2, getHeight() - i * 2);
        }


        // Header strip as tall as the title plus two paddings, in the same tint as the frame.
        g.fillRect(x, y, getWidth(), 2 * padding + unnamed.TextRenderer.getInstance().stringHeight(label));
        g.setColor(borderColor);


        g.drawRoundRect(x + padding, y + 2 * padding + unnamed.TextRenderer.getInstance().stringHeight(this.label), getWidth() - padding * 2, getHeight() - padding * 3 - unnamed.TextRenderer.getInstance().stringHeight(this.label), 8, 8);
        g.setColor(0x000000);
        unnamed.TextRenderer.getInstance().drawString(g, label, x + padding, y + 2 * padding - unnamed.TextRenderer.getInstance().stringHeight(label) / 2);

        textField.paint(g);

        switch (state) {
            case 0:
                g.setColor(0xefefef);
                // Light bar behind the button, from one pixel inside the left padding across the
                // body width.
                g.fillRect(x + padding + 1, y + getHeight() - 3 * padding / 2 - okButton.height, getWidth() - padding * 2 - 1, okButton.height + padding / 2);
                okButton.paint(g);
                break;
        }

        // Pulse

        pulseLevel += pulseUp ? 50 : -50;

        // Clamps and reverses: 250 steps to 300 and is held at 255, then falls 205, 155 and so on
        // down to a clamp at 0.
        if (pulseLevel >= 255) {
            pulseLevel = 255;
            pulseUp = false;
        } else if (pulseLevel <= 0) {
            pulseLevel = 0;
            pulseUp = true;
        }

        // Red stays full while green and blue follow the pulse: level 0 gives 0xff0000 and 255
        // gives 0xffffff.
        g.setColor(0xff0000 + (pulseLevel << 8) + pulseLevel);

        Label item = (Label) items.elementAt(selectedIndex);
        g.drawRect(item.x, item.y, item.width, item.height);
    }

    public void pointerPressed(int x, int y) {
        if (visible && enabled) {

            // Only the first item containing the point gets setVisible(true); the loop stops
            // there.
            for (int i = 0; i < items.size(); i++) {
                Label item = (Label) items.elementAt(i);

                if (item.contains(x, y)) {
                    item.setVisible(true);


                    break;
                }
            }
        }
    }
}
