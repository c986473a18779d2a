/*
 * Paints a vertical scroll indicator: a background track, a thumb in slot value out of maxValue
 * along the height, and an optional rounded border borderSize pixels thick. When a trans colour is
 * zero, the track or thumb is a solid fill, with black shown as light grey and 0xffffffff drawing
 * nothing. Otherwise it is a left-to-right blend between the colour and its trans colour, drawn
 * one vertical line per column.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.util.ColorEx;

import javax.microedition.lcdui.Graphics;

class ScrollBar extends Component {

    private int maxValue;
    private int value = 0;
    private int bgTransColor;
    private int fgTransColor = fgColor;

    ScrollBar(String id) {
        super(id);
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }

        // Nothing is painted while hidden.
        if (bgTransColor == 0) {
            if (bgColor == 0x000000) {
                g.setColor(240, 240, 240);
                g.fillRect(x, y, width, height);
            } else if ((bgColor != 0x000000) && (bgColor != 0xffffffff)) {
                g.setColor(bgColor);
                g.fillRect(x, y, width, height);
            }
        } else {
            // The blend step width - i runs from 1 at the left column to width at the right.
            for (int i = width - 1; i >= 0; i--) {
                g.setColor(ColorEx.getMidColor(bgColor, bgTransColor,
                        width - i, width));
                g.drawLine(x + width - 1 - i, y, x + width - 1 - i,
                        y + height);
            }
        }

        if (fgTransColor == 0) {
            if (fgColor == 0x000000) {
                g.setColor(240, 240, 240);
                // The thumb covers the slot between value*height/maxValue and
                // (value+1)*height/maxValue, so slots tile the height without gaps; height 100,
                // maxValue 3, value 1 gives y + 33 and 33 pixels. maxValue is a divisor here, so
                // it must be non-zero before painting.
                g.fillRect(x, y + ((value * height) / maxValue), width,
                        ((value + 1) * height) / maxValue - (value * height) / maxValue);
            } else if ((fgColor != 0x000000) && (fgColor != 0xffffffff)) {
                g.setColor(fgColor);
                g.fillRect(x, y + ((value * height) / maxValue), width,
                        ((value + 1) * height) / maxValue - (value * height) / maxValue);
            }
        } else {
            for (int i = width - 1; i >= 0; i--) {
                g.setColor(
                        ColorEx.getMidColor(fgColor, fgTransColor, width - i,
                                width));
                g.drawLine(x + width - 1 - i, y + ((value * height) / maxValue),
                        x + width - 1 - i,
                        y + ((value + 1) * height) / maxValue);
            }
        }

        // The border is skipped for zero size or for the 0xffffffff colour.
        if ((borderSize == 0) || (borderColor == 0xffffffff)) {
            return;
        }

        g.setColor(borderColor);

        // Each pass draws one pixel further in, giving a border borderSize pixels thick with
        // corner arcs of 4.
        for (int i = 0; i < borderSize; i++) {
            g.drawRoundRect(i + x, i + y, width - (2 * i) - 1,
                    height - (2 * i) - 1, 4, 4);
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    void setMaxValue(int max) {
        this.maxValue = max;
    }

    public int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }

    public int getBgTransColor() {
        return bgTransColor;
    }

    public void setBgTransColor(int bgTransColor) {
        this.bgTransColor = bgTransColor;
    }

    public int getFgTransColor() {
        return fgTransColor;
    }

    public void setFgTransColor(int fgTransColor) {
        this.fgTransColor = fgTransColor;
    }

}
