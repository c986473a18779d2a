/*
 * Draws a progress indicator whose fill follows value as a percentage, in one of four styles
 * picked by type: a sprite frame chosen by progress, a horizontal box fill, a filled pie arc, or
 * an arc outline. The box and arc styles first draw a border, either from the bg sprite or from
 * borderColor and bgColor. They then shift the origin inside the border, margin and fill offset
 * and draw the fill. The fill is in fgColor, in one colour blended with transColor according to
 * value (FADE), or in a per-column or per-degree blend (GRADIENT). Choosing ANIMATION or setting
 * fg in that mode resizes the bar to the sprite plus its border. paint saves the clip and
 * translation and puts both back when it finishes.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.util.ColorEx;

import javax.microedition.lcdui.Graphics;

public class ProgressBar extends Component {

    /**
     * Drawing styles accepted by setType and switched on in paint.
     */
    public static final int ANIMATION = 10;
    public static final int BOX_FILL = 11;
    public static final int CIRCULAR_FILL = 12;
    public static final int CIRCULAR_LINE = 13;

    /**
     * Colour modes used by the non-sprite fills; they are separate from the type constants.
     */
    public static final int NORMAL = 100;
    public static final int FADE = 101;
    public static final int GRADIENT = 102;

    private int value = 0;
    private int type = ProgressBar.BOX_FILL;
    private int colorMode = NORMAL;  // Colormode
    private int margin = 1;      // Padding in the border
    /**
     * Extra shift of the fill origin inside the border. X is applied on both sides of the inner
     * width, but Y reduces the inner height only once.
     */
    private int fillOffsetX = 0;
    private int fillOffsetY = 0;
    private int transColor;

    /**
     * Defaults are a black background, white fill and border, a 100x10 bar and a red blend colour.
     */
    public ProgressBar(String id) {
        super(id);

        bgColor = 0x000000;
        fgColor = 0xffffff;
        borderColor = 0xffffff;
        transColor = 0xcc0000;
        width = 100;
        height = 10;
    }

    public int getColorMode() {
        return colorMode;
    }

    public void setColorMode(int colorMode) {
        if ((type < NORMAL) && (type > GRADIENT))
            throw new IllegalArgumentException();

        this.colorMode = colorMode;
    }

    public int getFillOffsetX() {
        return fillOffsetX;
    }

    public int getFillOffsetY() {
        return fillOffsetY;
    }

    /*
     * Sets the offset of the foreground fill.
     */
    public void setFillOffset(int fillOffsetX, int fillOffsetY) {
        this.fillOffsetX = fillOffsetX;
        this.fillOffsetY = fillOffsetY;
    }

    public int getMargin() {
        return margin;
    }

    /*
     * Sets the padding in the border
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getTransColor() {
        return transColor;
    }

    /**
     * Sets the transcolor for the FADE and GRADIENT modes
     *
     * @param transColor the transcolor
     */
    public void setTransColor(int transColor) {
        this.transColor = transColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        if ((type < ANIMATION) && (type > CIRCULAR_LINE)) {
            throw new IllegalArgumentException();
        }
        this.type = type;

        // The size becomes the fg frame plus borderSize on each side, so a 20x8 sprite with
        // borderSize 1 gives 22x10.
        if ((type == ProgressBar.ANIMATION) && (fg != null)) {
            width = fg.getWidth() + 2 * borderSize;
            height = fg.getHeight() + 2 * borderSize;
        }
    }


    /**
     * Returns the progress as a percentage value
     *
     * @return the percentage value
     */
    public int getValue() {
        return value;
    }

    /**
     * The value is stored as given, with no clamping; paint reads it as a percent of the inner
     * area or of a full turn.
     */
    public void setValue(int value) {
        this.value = value;
    }
    
    public void increaseValue(int delta) {
        value += delta;
    }

    /**
     * Repeats the ANIMATION resize so the bar fits the sprite whether setType or setFg is called
     * first.
     */
    public void setFg(EFLiteSprite fg) {
        super.setFg(fg);
        if ((type == ProgressBar.ANIMATION) && (fg != null)) {
            width = fg.getWidth() + 2 * borderSize;
            height = fg.getHeight() + 2 * borderSize;
        }
    }

    public void paint(Graphics g) {
        saveClip(g);

        // The current translation is saved so the final translate can return to it after any
        // number of shifts in the branches.
        final int trX = g.getTranslateX();
        final int trY = g.getTranslateY();
        g.translate(x, y);

        // Inner area for the fill. With width 100, borderSize 1, margin 1 and fillOffsetX 0 this
        // gives 96, and with height 10 it gives 6.
        int internalWidth = width - (2 * (fillOffsetX + borderSize + margin));
        int internalHeight = height - fillOffsetY - (2 * (borderSize + margin));

        switch (type) {
            case ProgressBar.ANIMATION:
                // In ANIMATION mode the border is turned off for good, because the sprite frames
                // are the whole bar.
                if (borderSize > 0) {
                    borderSize = 0;
                }
                if (bg != null) {
                    ImageHandler.getInstance().load(bg.getImageId());
                    // The component takes the bg frame size, and both sprites are loaded through
                    // ImageHandler before they paint.
                    setSize(bg.getWidth(), bg.getHeight());
                    // Maps 0..100 onto frames 0..length-1 with integer division, so 11 frames at
                    // value 50 shows frame 5.
                    bg.setFrame(
                            ((bg.getFrameSequenceLength() - 1) * value) / 100);
                    bg.paint(g);
                }
                if (fg != null) {
                    ImageHandler.getInstance().load(fg.getImageId());
                    fg.setFrame(
                            ((fg.getFrameSequenceLength() - 1) * value) / 100);
                    fg.paint(g);
                }
                break;
            case ProgressBar.BOX_FILL:
                // A bg sprite replaces the drawn border, so the origin moves only by margin and
                // offset. With neither bg nor a border the origin is not moved.
                if (bg != null) {
                    bg.setPosition(0, 0);
                    bg.paint(g);
                    g.translate(margin + fillOffsetX, margin + fillOffsetY);
                } else if (borderSize > 0) {
                    g.setColor(borderColor);
                    g.fillRect(0, 0, width, height);
                    g.setColor(bgColor);
                    g.fillRect(borderSize, borderSize,
                            width - (2 * borderSize),
                            height - (2 * borderSize));
                    g.translate(borderSize + margin + fillOffsetX,
                            borderSize + margin + fillOffsetY);
                }

                if (fg != null) {
                    // A preset component clip region takes the place of the clip that would
                    // otherwise limit the sprite to the filled width.
                    if (clipRegionActivated) {
                        g.setClip(compClipX, compClipY, compClipW, compClipH);
                    } else {
                        g.setClip(0, 0, (internalWidth * value) / 100,
                                internalHeight);
                    }

                    // The fg sprite is tiled to the right from x 0 until it reaches the filled
                    // width, and the clip crops the last tile; a 48px fill with 10px tiles paints
                    // 5 tiles.
                    fg.setPosition(0, 0);

                    while (fg.getX() < (internalWidth * value) / 100) {
                        fg.paint(g);
                        fg.move(fg.getWidth(), 0);
                    }
                } else {

                    switch (colorMode) {
                        case NORMAL:
                            g.setColor(fgColor);
                            g.fillRect(0, 0, (internalWidth * value) / 100,
                                    internalHeight);

                            break;
                        case FADE:
                            g.setColor(
                                    ColorEx.getMidColor(transColor, fgColor,
                                            value, 100));
                            g.fillRect(0, 0, (internalWidth * value) / 100,
                                    internalHeight);

                            break;
                        case GRADIENT:
                            // One vertical line per filled column, right to left, each blended by
                            // its column out of the full inner width, so a column keeps its colour
                            // as value grows.
                            for (int i = (value * internalWidth) / 100 - 1;
                                 i >= 0; i--) {
                                g.setColor(
                                        ColorEx.getMidColor(transColor, fgColor,
                                                i, internalWidth));
                                g.drawLine(i, 0, i, internalHeight - 1);
                            }

                            break;
                    }
                }

                break;
            case ProgressBar.CIRCULAR_FILL:
                if (bg != null) {
                    bg.setPosition(0, 0);
                    bg.paint(g);
                    g.translate(margin + fillOffsetX, margin + fillOffsetY);
                } else if (borderSize > 0) {
                    g.setColor(borderColor);
                    g.fillArc(0, 0, width, height, 0, 360);
                    g.setColor(bgColor);
                    g.fillArc(borderSize, borderSize,
                            width - (2 * borderSize),
                            height - (2 * borderSize), 0, 360);
                    g.translate(borderSize + margin + fillOffsetX,
                            borderSize + margin + fillOffsetY);
                }

                switch (colorMode) {
                    case NORMAL:
                        g.setColor(fgColor);

                        // Arc angles in MIDP run counterclockwise from 3 o'clock, so start 450 -
                        // sweep ends at 12 o'clock and the fill grows clockwise; value 25 gives
                        // sweep 90 from 360, the top-right quadrant.
                        g.fillArc(0, 0, internalWidth,
                                internalHeight, 450 - ((value * 360) / 100),
                                (value * 360) / 100);

                        break;
                    case FADE:
                        g.setColor(
                                ColorEx.getMidColor(transColor, fgColor, value,
                                        100));

                        g.fillArc(0, 0, internalWidth,
                                internalHeight, 450 - ((value * 360) / 100),
                                (value * 360) / 100);

                        break;
                    case GRADIENT:
                        // Paints sweep + 1 one-degree slices starting at 12 o'clock; each slice is
                        // blended by its angular distance from the top out of 360.
                        for (int i = (value * 360) / 100; i >= 0; i--) {
                            g.setColor(
                                    ColorEx.getMidColor(transColor, fgColor,
                                            (value * 360) / 100 - i, 360));

                            g.fillArc(0, 0, internalWidth, internalHeight,
                                    450 - ((value * 360) / 100 - i), 1);
                        }

                        break;
                }

                break;
            // Same layout and colour rules as CIRCULAR_FILL, but drawArc outlines the ring instead
            // of filling the wedge.
            case ProgressBar.CIRCULAR_LINE:
                if (bg != null) {
                    bg.setPosition(0, 0);
                    bg.paint(g);
                    g.translate(margin + fillOffsetX, margin + fillOffsetY);
                } else if (borderSize > 0) {
                    g.setColor(borderColor);
                    g.fillArc(0, 0, width, height, 0, 360);
                    g.setColor(bgColor);
                    g.fillArc(borderSize, borderSize,
                            width - (2 * borderSize),
                            height - (2 * borderSize), 0, 360);
                    g.translate(borderSize + margin + fillOffsetX,
                            borderSize + margin + fillOffsetY);
                }

                switch (colorMode) {
                    case NORMAL:
                        g.setColor(fgColor);

                        g.drawArc(0, 0, internalWidth,
                                internalHeight, 450 - ((value * 360) / 100),
                                (value * 360) / 100);

                        break;

                    case FADE:
                        g.setColor(
                                ColorEx.getMidColor(transColor, fgColor, value,
                                        100));

                        g.drawArc(0, 0, internalWidth,
                                internalHeight, 450 - ((value * 360) / 100),
                                (value * 360) / 100);

                        break;
                    case GRADIENT:
                        for (int i = (value * 360) / 100; i >= 0; i--) {
                            g.setColor(
                                    ColorEx.getMidColor(transColor, fgColor,
                                            (value * 360) / 100 - i, 360));

                            g.drawArc(0, 0, internalWidth, internalHeight,
                                    450 - ((value * 360) / 100 - i), 1);
                        }

                        break;
                }

                break;
        }

        // Moves back by the difference, which undoes every translate made above without counting
        // them.
        g.translate(trX - g.getTranslateX(), trY - g.getTranslateY());

        restoreClip(g);
    }
}
