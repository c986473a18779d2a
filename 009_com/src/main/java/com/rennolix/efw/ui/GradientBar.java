/*
 * Widget painted in three layers: a column-by-column ramp or a flat fill over the whole box, then
 * one horizontal band chosen by stepIndex out of steps, then an optional rounded border. The band
 * has its own ramp between bgColor and endGradient, or a flat fill. Colour 0 stands for light grey
 * and 0xFFFFFFFF for no paint.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.ColorMixer;

final class GradientBar extends Widget {

    private int steps;

    private int gradientMode;

    private int endGradient;

    private int stepIndex;

    GradientBar(final String name) {
        super(name);
        this.stepIndex = 0;
        // endGradient starts as the background colour, so unless bgColor was 0 or
        // setEndGradient(0) is called, the band takes the ramp branch.
        this.endGradient = super.bgColor;
    }

    public void paint(final Graphics g) {

        if (!super.visible) {
            return;
        }

        // A non-zero gradientMode draws a column-by-column blend from fgColor towards
        // gradientMode.
        if (gradientMode != 0) {

            // As i counts down, columns go left to right: column c = width-1-i passes c+1 out of
            // width to blendRgb, so width 4 passes 1, 2, 3 and 4.
            for (int i = super.width - 1; i >= 0; i--) {
                g.setColor(ColorMixer.blendRgb(fgColor, gradientMode,
                        super.width - i, super.width));

                g.drawLine(super.x + super.width - 1 - i, super.y,
                        super.x + super.width - 1 - i, super.y + super.height);

            }
        } else {

            // fgColor 0 means a light grey (240, 240, 240) fill. 0xFFFFFFFF means no fill at
            // all.
            if (fgColor == 0) {
                g.setColor(240, 240, 240);
                g.fillRect(super.x, super.y, super.width, super.height);
            } else {

                if ((fgColor != 0) && (fgColor != 0xFFFFFFFF)) {
                    g.setColor(fgColor);
                    g.fillRect(super.x, super.y, super.width, super.height);
                }

            }

        }

        // The band spans rows stepIndex*height/steps to (stepIndex+1)*height/steps, e.g. height
        // 20, steps 4, stepIndex 1 gives rows 5 to 10. Fill heights are differences of those
        // floored bounds, so bands tile exactly: height 10 in 3 steps gives 3, 3 and 4 rows. These
        // divisions need steps to be nonzero.
        if (endGradient != 0) {

            for (int i = super.width - 1; i >= 0; i--) {
                g.setColor(ColorMixer.blendRgb(super.bgColor, endGradient,
                        super.width - i, super.width));
                g.drawLine(super.x + super.width - 1 - i, super.y + stepIndex
                        * height / steps, super.x + super.width - 1
                        - i, super.y + (stepIndex + 1) * height
                        / steps);
            }

        } else {
            if (super.bgColor == 0) {
                g.setColor(240, 240, 240);
                g
                        .fillRect(super.x, super.y + stepIndex * height
                                / steps, super.width, (stepIndex + 1) * height
                                / steps - stepIndex * height / steps);
            } else {
                if ((fgColor != 0)
                        && (fgColor != 0xFFFFFFFF)) {
                    g.setColor(super.bgColor);
                    g.fillRect(super.x, super.y + stepIndex * height
                            / steps, super.width, (stepIndex + 1) * height
                            / steps - stepIndex * height / steps);

                }

            }
        }

        if (super.borderWidth != 0) {

            if ((super.borderColor != 0xFFFFFFFF)) {

                g.setColor(super.borderColor);

                // Each pass insets one pixel and shrinks two pixels, so borderWidth outlines form
                // a border that many pixels thick.
                for (int i = 0; i < super.borderWidth; i++) {
                    g.drawRoundRect(super.x + i, super.y + i, super.width
                            - (i << 1) - 1, super.height - (i << 1) - 1, 4, 4);
                }
            }
        }
    }

    public int getSteps() {
        return steps;
    }

    /**
     * steps stays 0 until set, and it is the divisor of the band bounds in paint.
     */
    final void setSteps(final int steps) {
        this.steps = steps;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    void setStepIndex(final int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public void setGradientMode(final int gradientMode) {
        this.gradientMode = gradientMode;
    }

    public void setEndGradient(final int endGradient) {
        this.endGradient = endGradient;
    }

}
