package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.SpriteSheet;

/**
 * Base of the widgets. x and y are in screen space; a colour of -1 is not drawn. Defaults: 100x20,
 * border 1, visible, enabled, laid out by the form (autoPos) and sized to its pictures
 * (autoResize).
 */
public abstract class Component {

    String key;

    int x;
    int y;
    int width;
    int height;

    boolean enabled;
    boolean visible;
    boolean autoResize;
    boolean autoPos;

    int backgroundColor;
    int foregroundColor;
    int borderColor;
    int borderWidth;

    SpriteSheet background;
    SpriteSheet foreground;

    ScreenListener listener;

    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int color;
    private int stroke;

    /**
     * The key must be non-null and non-empty, or this throws NullPointerException or
     * IllegalArgumentException.
     */
    public Component(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        if (key.equals("")) {
            throw new IllegalArgumentException();
        }
        this.key = key;
        visible = true;
        enabled = true;
        autoResize = true;
        autoPos = true;
        backgroundColor = -1;
        foregroundColor = -1;
        borderColor = -1;
        borderWidth = 1;
        width = 100;
        height = 20;
    }

    public abstract void paint(Graphics g);

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Moves the component by the layout's spacing. */
    public void setOffset(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setBackground(SpriteSheet background) {
        this.background = background;
        fit();
    }

    public void setForeground(SpriteSheet foreground) {
        this.foreground = foreground;
        fit();
    }

    private void fit() {
        if (autoResize) {
            width = Math.max(background == null ? 0 : background.getWidth(), foreground == null ? 0 : foreground.getWidth());
            height = Math.max(background == null ? 0 : background.getHeight(), foreground == null ? 0 : foreground.getHeight());
        }
    }

    /** Keeps clip, colour and stroke, for finishPaint to put back. */
    final void preparePaint(Graphics g) {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        color = g.getColor();
        stroke = g.getStrokeStyle();
    }

    final void finishPaint(Graphics g) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(color);
        g.setStrokeStyle(stroke);
    }
}
