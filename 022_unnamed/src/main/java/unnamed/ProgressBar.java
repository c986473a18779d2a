package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows value out of maximum: a box filled from the left (type 11, the default), a filled or
 * outlined arc (12, 13), or the background image's frame for the value (10).
 */
public final class ProgressBar extends Sprite2 {
    private int maximum = 100;
    private int value;
    private int type = 11;
    private int colorMode = 11;
    private int margin;
    private int fillOffsetX;
    private int fillOffsetY;
    private int transColor = -1;

    public ProgressBar(String name) {
        super(name);
        setLayer(0x000000);
        setFrame(0xffffff);
    }

    public final void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public final void setValue(int value) {
        this.value = Math.max(0, Math.min(value, maximum));
    }

    public final int getValue() {
        return value;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void setFillOffset(int x, int y) {
        fillOffsetX = x;
        fillOffsetY = y;
    }

    public final int getFillOffsetX() {
        return fillOffsetX;
    }

    public final int getFillOffsetY() {
        return fillOffsetY;
    }

    public final void setTransColor(int transColor) {
        this.transColor = transColor;
    }

    public final void paint(Graphics g) {
        if (!enabled) {
            return;
        }
        if (type == 10 && background != null) {
            background.setPosition(x, y);
            background.setValue(value * (background.getValue() - 1) / Math.max(1, maximum));
            background.drawFrame(g);
            return;
        }
        if (backgroundColor != -1 && backgroundColor != transColor) {
            g.setColor(backgroundColor);
            g.fillRect(x, y, width, height);
        }
        int fillWidth = (width - 2 * margin - fillOffsetX) * value / Math.max(1, maximum);
        g.setColor(foregroundColor);
        if (colorMode == 101) {
            // the fade mode brings the fill from the background colour to the foreground colour
            g.setColor(((foregroundColor >> 16 & 0xff) * value + (backgroundColor >> 16 & 0xff) * (maximum - value)) / Math.max(1, maximum),
                    ((foregroundColor >> 8 & 0xff) * value + (backgroundColor >> 8 & 0xff) * (maximum - value)) / Math.max(1, maximum),
                    ((foregroundColor & 0xff) * value + (backgroundColor & 0xff) * (maximum - value)) / Math.max(1, maximum));
        }
        switch (type) {
            case 12:
                g.fillArc(x + margin, y + margin, width - 2 * margin, height - 2 * margin, 90, -360 * value / Math.max(1, maximum));
                break;
            case 13:
                g.drawArc(x + margin, y + margin, width - 2 * margin, height - 2 * margin, 90, -360 * value / Math.max(1, maximum));
                break;
            default:
                g.fillRect(x + margin + fillOffsetX, y + margin + fillOffsetY, fillWidth, height - 2 * margin - fillOffsetY);
        }
        if (borderColor != -1) {
            g.setColor(borderColor);
            g.drawRect(x, y, width - 1, height - 1);
        }
    }
}
