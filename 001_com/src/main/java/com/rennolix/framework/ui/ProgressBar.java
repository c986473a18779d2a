package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.Screen;

/**
 * Shows a value of 0 to 100. Fill types: 11 a box filled from the left (also 10), 12 a filled and
 * 13 an outlined arc. Colour modes: 11 the foreground colour, 101 fading from the background
 * colour to the foreground colour with the value, 102 a gradient between them along the bar.
 */
final class ProgressBar extends Component {

    private int value;

    private int fillType = 11;

    private int colorMode = 11;

    private int margin;

    private int fillOffsetX;

    private int fillOffsetY;

    private int transColor = -1;

    ProgressBar(String key) {
        super(key);
        foregroundColor = 0xFFFFFF;
        borderColor = 0xFFFFFF;
    }

    final void setProgress(int value) {
        this.value = Math.max(0, Math.min(100, value));
    }

    final void setFillType(int fillType) {
        this.fillType = fillType;
    }

    final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    final void setMargin(int margin) {
        this.margin = margin;
    }

    final void setFillOffset(int x, int y) {
        fillOffsetX = x;
        fillOffsetY = y;
    }

    final int getFillOffsetX() {
        return fillOffsetX;
    }

    final int getFillOffsetY() {
        return fillOffsetY;
    }

    /** The colour of the background picture that is not drawn. */
    final void setTransColor(int transColor) {
        this.transColor = transColor;
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        preparePaint(g);
        g.translate(x, y);
        if (backgroundColor != -1 && backgroundColor != transColor) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }
        if (background != null) {
            background.paint(g);
        }
        int innerX = margin + fillOffsetX;
        int innerY = margin + fillOffsetY;
        int innerWidth = width - 2 * margin;
        int innerHeight = height - 2 * margin;
        int from = backgroundColor == -1 ? 0 : backgroundColor;
        g.setColor(colorMode == 101 ? Screen.blendColor(from, foregroundColor, value, 100) : foregroundColor);
        if (fillType == 12) {
            g.fillArc(innerX, innerY, innerWidth, innerHeight, 90, -value * 360 / 100);
        } else if (fillType == 13) {
            g.drawArc(innerX, innerY, innerWidth, innerHeight, 90, -value * 360 / 100);
        } else if (colorMode == 102) {
            for (int i = 0; i < innerWidth * value / 100; i++) {
                g.setColor(Screen.blendColor(from, foregroundColor, i, innerWidth));
                g.drawLine(innerX + i, innerY, innerX + i, innerY + innerHeight - 1);
            }
        } else {
            g.fillRect(innerX, innerY, innerWidth * value / 100, innerHeight);
        }
        if (borderColor != -1) {
            g.setColor(borderColor);
            for (int i = 0; i < borderWidth; i++) {
                g.drawRect(i, i, width - 2 * i - 1, height - 2 * i - 1);
            }
        }
        g.translate(-x, -y);
        finishPaint(g);
    }
}
