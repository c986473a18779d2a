/*
 * Layout settings for a screen: a depth, a rectangle and an angle range. A new instance covers the
 * whole logical screen at depth 1, with angles starting at 0 and spanning 360.
 */
package com.rennolix.efw.ui;

import unnamed.PlacementListener;
import unnamed.ScreenInfo;

final class Placement {
    int depth;
    PlacementListener listener;
    int startAngle;
    int angleRange;
    int x;
    int y;
    int width;
    int height;

    public Placement() {
        this.depth = 1;
        this.x = 0;
        this.y = 0;
        this.width = ScreenInfo.getInstance().getWidth();
        this.height = ScreenInfo.getInstance().getHeight();
        this.startAngle = 0;
        this.angleRange = 360;
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setAngleRange(int startAngle, int angleRange) {
        this.startAngle = startAngle;
        this.angleRange = angleRange;
    }

    public final void setDepth(int depth) {
        // Only depths above 10 are rejected, so smaller values, negative ones included, are
        // accepted.
        if (depth > 10)
            throw new IllegalArgumentException();
        this.depth = depth;
    }
}
