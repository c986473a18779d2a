package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bar that shows progress from 0 to its maximum. Types: 10 the frame of the background and
 * foreground images, 11 a filled box, 12 a filled circle sector, 13 a circle arc. Colour modes: 11
 * or 100 the foreground colour, 101 a fade from the transition colour to it, 102 a gradient.
 */
public final class ProgressBar extends Widget {

    private int max = 100;
    private int progress;
    private int type = 11;
    private int colorMode = 100;
    private int margin = 1;
    private int fillOffsetX;
    private int fillOffsetY;
    private int transColor = 0xcc0000;

    public ProgressBar(String id) {
        super(id);
        bgColor = 0x000000;
        fgColor = 0xffffff;
        borderColor = 0xffffff;
        height = 10;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setFillOffset(int x, int y) {
        fillOffsetX = x;
        fillOffsetY = y;
    }

    public int getFillOffsetX() {
        return fillOffsetX;
    }

    public int getFillOffsetY() {
        return fillOffsetY;
    }

    public void setTransColor(int color) {
        transColor = color;
    }

    private int color(int part, int whole) {
        return colorMode == 101 || colorMode == 102 ? Tween.blend(fgColor, transColor, part, whole) : fgColor;
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        begin(g);
        if (type == 10) {
            ImageRef[] images = {bg, fg};
            for (int i = 0; i < 2; i++) {
                if (images[i] != null) {
                    images[i].setFrame((images[i].getFrameSequenceLength() - 1) * progress / max);
                    images[i].paint(g);
                }
            }
            end(g);
            return;
        }
        int inset = margin;
        if (bg != null) {
            bg.setPosition(0, 0);
            bg.paint(g);
        } else if (borderSize > 0) {
            g.setColor(borderColor);
            fill(g, 0, 0, width, height, 360);
            g.setColor(bgColor);
            fill(g, borderSize, borderSize, width - 2 * borderSize, height - 2 * borderSize, 360);
            inset += borderSize;
        }
        g.translate(inset + fillOffsetX, inset + fillOffsetY);
        int innerWidth = width - 2 * (inset + fillOffsetX);
        int innerHeight = height - fillOffsetY - 2 * inset;
        if (type == 11 && fg != null) {
            g.clipRect(0, 0, innerWidth * progress / max, innerHeight);
            for (int fgX = 0; fgX < innerWidth * progress / max; fgX += fg.getWidth()) {
                fg.setPosition(fgX, 0);
                fg.paint(g);
            }
        } else if (type == 11) {
            if (colorMode == 102) {
                for (int i = innerWidth * progress / max - 1; i >= 0; i--) {
                    g.setColor(color(i, innerWidth));
                    g.drawLine(i, 0, i, innerHeight - 1);
                }
            } else {
                g.setColor(color(progress, max));
                g.fillRect(0, 0, innerWidth * progress / max, innerHeight);
            }
        } else {
            int degrees = progress * 360 / max;
            if (colorMode == 102) {
                for (int i = degrees; i >= 0; i--) {
                    g.setColor(color(degrees - i, 360));
                    arc(g, innerWidth, innerHeight, 450 - (degrees - i), 1);
                }
            } else {
                g.setColor(color(progress, max));
                arc(g, innerWidth, innerHeight, 450 - degrees, degrees);
            }
        }
        g.translate(-inset - fillOffsetX, -inset - fillOffsetY);
        end(g);
    }

    private void fill(Graphics g, int fillX, int fillY, int w, int h, int degrees) {
        if (type == 11) {
            g.fillRect(fillX, fillY, w, h);
        } else {
            g.fillArc(fillX, fillY, w, h, 0, degrees);
        }
    }

    private void arc(Graphics g, int w, int h, int start, int degrees) {
        if (type == 12) {
            g.fillArc(0, 0, w, h, start, degrees);
        } else {
            g.drawArc(0, 0, w, h, start, degrees);
        }
    }
}
