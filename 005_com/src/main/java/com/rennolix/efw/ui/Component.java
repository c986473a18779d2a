/*
 * Shared base for painted widgets: it holds a name, position, size, colours, optional icons and an
 * event listener, and it offers hit testing plus saving and restoring of the Graphics clip, colour
 * and stroke. Subclasses translate to (x, y) when they paint and wrap their drawing in saveClip
 * and restoreClip. The saved values live in instance fields, so each saveClip must be paired with
 * a restoreClip, and the pair must not nest on the same component.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;
import unnamed.Drawable;

public abstract class Component {

    String name;

    int x;
    int y;
    int height;
    int width;

    boolean enabled;
    boolean visible;
    boolean autoHeight;
    boolean resizable;

    int backgroundColor;
    int textColor;
    int borderColor;
    int borderWidth;

    Drawable leftIcon;
    Drawable rightIcon;

    private int savedClipX;
    private int savedClipY;
    private int savedClipWidth;
    private int savedClipHeight;
    private int savedColor;
    private int savedStrokeStyle;
    EventRegistry listener;
    static final int LEFT = 0;
    static final int RIGHT = 1;
    static final int CENTER = 2;

    public abstract void paint(Graphics g);

    /**
     * Rejects a null name with NullPointerException and an empty one with
     * IllegalArgumentException. Colours start at -1, which the subclasses' paint methods read as
     * "not set" for the background and border. The default size is 100 by 20.
     */
    public Component(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        if (name.equals("")) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        visible = true;
        enabled = true;
        resizable = true;

        borderWidth = 1;
        borderColor = -1;
        backgroundColor = -1;
        textColor = -1;
        width = 100;
        height = 20;
    }

    /**
     * The test is half-open. A component at x=10 with width 100 contains pX from 10 through 109
     * but not 110, and y and height work the same way.
     */
    final boolean contains(int pX, int pY) {
        return (((pX >= this.x) && (pX < (this.x + this.width)))
                && (((pY >= y) && (pY < (y + height)))));
    }

    /**
     * The icon's size is read, so it must not be null. The component only grows to at least the
     * icon's width and height and never shrinks: at 100x20, a 16x32 icon makes it 100x32.
     */
    public void setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        this.width = Math.max(width, leftIcon.getWidth());
        this.height = Math.max(height, leftIcon.getHeight());
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setRightIcon(Drawable rightIcon) {
        this.rightIcon = rightIcon;
        this.width = Math.max(width, rightIcon.getWidth());
        this.height = Math.max(height, rightIcon.getHeight());
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setVisible2(boolean visible) {
        this.visible = visible;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void move(int deltaX, int deltaY) {
        this.x += deltaX;
        this.y += deltaY;
    }

    /**
     * Records the clip rectangle, colour and stroke style, which restoreClip puts back exactly, so
     * drawing code between the two calls can change them freely.
     */
    final void saveClip(Graphics g) {
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        savedColor = g.getColor();
        savedStrokeStyle = g.getStrokeStyle();
    }

    final void restoreClip(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        g.setColor(savedColor);
        g.setStrokeStyle(savedStrokeStyle);
    }
}
