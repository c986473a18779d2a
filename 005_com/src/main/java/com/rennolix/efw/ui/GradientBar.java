/*
 * Paints a bar in three layers: a solid or gradient background, one horizontal band picked by
 * segmentIndex out of segmentCount equal strips, and an optional rounded border. The gradients
 * come from Particle.blendColor. Callers set the count, index and fade colours before paint reads
 * them.
 */
package com.rennolix.efw.ui;

import game.Particle;

import javax.microedition.lcdui.Graphics;

final class GradientBar extends Component { 

    // fields
    private int segmentCount;
    private int segmentIndex = 0;
    private int primaryFade;
    private int secondaryFade = textColor;

    GradientBar(String p_s) {
        super(p_s);
    }

    public final void paint(Graphics p_g) {
        if (!visible)
            return ;
        // A fade of 0 means a solid fill, where colour 0 gives light grey and -1 draws nothing.
        if (primaryFade == 0) {
            if (backgroundColor == 0) {
                p_g.setColor(240, 240, 240);
                p_g.fillRect(x, y, width, height);
            } else if (backgroundColor != -1) {
                p_g.setColor(backgroundColor);
                p_g.fillRect(x, y, width, height);
            }
        } else {
            // Column x+width-1-i weights backgroundColor by (width-i)/width, so it runs from
            // almost all primaryFade on the left to pure backgroundColor on the right.
            for (int i = width - 1; i >= 0; i--) {
                p_g.setColor(Particle.blendColor(backgroundColor, primaryFade, width - i, width));
                p_g.drawLine(x + width - 1 - i, y, x + width - 1 - i, y + height);
            }
        }
        // The band covers rows index*height/count up to (index+1)*height/count: height 100, count
        // 3 and index 1 give 33 to 66. segmentCount must be nonzero here.
        if (secondaryFade == 0) {
            if (textColor == 0) {
                p_g.setColor(240, 240, 240);
                p_g.fillRect(x, y + (segmentIndex * height) / segmentCount, width, ((segmentIndex + 1) * height) / segmentCount - (segmentIndex * height) / segmentCount);
            } else if (textColor != 0 && textColor != -1) {
                p_g.setColor(textColor);
                p_g.fillRect(x, y + (segmentIndex * height) / segmentCount, width, ((segmentIndex + 1) * height) / segmentCount - (segmentIndex * height) / segmentCount);
            }
        } else {
            for (int i = width - 1; i >= 0; i--) {
                p_g.setColor(Particle.blendColor(textColor, secondaryFade, width - i, width));
                p_g.drawLine((x + width - 1) - i, y + (segmentIndex * height) / segmentCount, (x + width - 1) - i, y + ((segmentIndex + 1) * height) / segmentCount);
            }
        }
        if (borderWidth != 0 && borderColor != -1) {
            p_g.setColor(borderColor);
            // Each pass insets the outline by one more pixel, building a border borderWidth pixels
            // thick.
            for (int i = 0; i < borderWidth; i++)
                p_g.drawRoundRect(x + i, y + i, width - (2 * i) - 1, height - (2 * i) - 1, 4, 4);

        }
    }

    public final int getSegmentCount() {
        return segmentCount;
    }

    final void setSegmentCount(int p_i) {
        segmentCount = p_i;
    }

    public final int getSegmentIndex() {
        return segmentIndex;
    }

    final void setSegmentIndex(int p_i) {
        segmentIndex = p_i;
    }

    public final void setPrimaryFade(int p_i) {
        primaryFade = p_i;
    }

    public final void setSecondaryFade(int p_i) {
        secondaryFade = p_i;
    }
}
