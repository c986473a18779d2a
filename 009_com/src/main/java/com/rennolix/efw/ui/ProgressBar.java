package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.ColorMixer;

/**
 * A bar that shows a value of 0 to its maximum: a box filled from the left (type 11), the frame
 * of its foreground strip that matches the value (10), or a disc (12) or ring (13) filled
 * clockwise. The fill is the foreground colour (colour mode 11), fades in from the background
 * colour (101) or runs from the background to the foreground colour along the bar (102).
 */
final class ProgressBar extends Widget {

    private int type = 11;
    private int colorMode = 11;
    private int margin;
    private int fillOffsetX, fillOffsetY;
    private int transparentColor = -1;
    private int value;
    private int maximum = 100;

    ProgressBar(final String name) {
        super(name);
        focusable = false;
        fgColor = 0x00ff00;
        bgColor = 0x000000;
    }

    final void setMaximum(final int maximum) {
        this.maximum = maximum;
    }

    final void setValue(final int value) {
        this.value = Math.max(0, Math.min(value, maximum));
    }

    final void setProgress(final int value) {
        setValue(value);
    }

    final int getValue() {
        return value;
    }

    final void setType(final int type) {
        this.type = type;
    }

    final void setColorMode(final int colorMode) {
        this.colorMode = colorMode;
    }

    final void setMargin(final int margin) {
        this.margin = margin;
    }

    final void setFillOffset(final int x, final int y) {
        fillOffsetX = x;
        fillOffsetY = y;
    }

    final int getFillOffsetX() {
        return fillOffsetX;
    }

    final int getFillOffsetY() {
        return fillOffsetY;
    }

    final void setTransparentColor(final int color) {
        transparentColor = color;
    }

    public final void paint(final Graphics g) {
        if (!visible) {
            return;
        }
        saveClip(g);
        g.translate(x, y);
        g.setClip(0, 0, width, height);
        if (bgColor != transparentColor && bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        if (background != null) {
            background.paint(g);
        }
        final int innerWidth = width - 2 * margin;
        final int innerHeight = height - 2 * margin;
        final int fill = maximum <= 0 ? 0 : value * innerWidth / maximum;
        int color = fgColor;
        if (colorMode == 101 && maximum > 0) {
            color = ColorMixer.blendRgb(fgColor, bgColor, value * 100 / maximum, 100);
        }
        g.setColor(color);
        final int left = margin + fillOffsetX;
        final int top = margin + fillOffsetY;
        switch (type) {
            case 10:
                if (foreground != null && maximum > 0) {
                    foreground.setFrame(Math.min(value * foreground.getFrameCount() / maximum,
                            foreground.getFrameCount() - 1));
                    foreground.paint(g);
                }
                break;
            case 12:
                g.fillArc(left, top, innerWidth, innerHeight, 90, -value * 360 / Math.max(1, maximum));
                break;
            case 13:
                g.drawArc(left, top, innerWidth, innerHeight, 90, -value * 360 / Math.max(1, maximum));
                break;
            default:
                if (colorMode == 102) {
                    for (int i = 0; i < fill; i++) {
                        g.setColor(ColorMixer.blendRgb(fgColor, bgColor, i, Math.max(1, innerWidth)));
                        g.drawLine(left + i, top, left + i, top + innerHeight - 1);
                    }
                } else {
                    g.fillRect(left, top, fill, innerHeight);
                }
                break;
        }
        g.translate(-x, -y);
        restoreClip(g);
    }
}
