/*
 * Carries the layout settings that ComponentPanel reads directly: a mode, a bounding rectangle,
 * and the range of parameters for path layout.
 */
package com.rennolix.efw.ui;

import unnamed.FixedTransform;
import unnamed.Viewport;

final class LayoutParams {

    static final int MODE_PATH = 0;
    static final int MODE_NONE = 1;
    static final int MODE_FLOW = 2;
    static final int MODE_ROW_TOP = 3;
    static final int MODE_ROW_CENTER = 4;
    static final int MODE_ROW_BOTTOM = 5;
    static final int MODE_COLUMN_LEFT = 6;
    static final int MODE_COLUMN_CENTER = 7;
    static final int MODE_COLUMN_RIGHT = 8;
    static final int MODE_DIAGONAL = 9;
    static final int MODE_DIAGONAL_REVERSE = 10;
    int layoutMode = MODE_NONE;
    int left = 0;
    int top = 0;
    /**
     * Bounds default to the Viewport content area as it is when this object is built.
     */
    int width = Viewport.getInstance().getContentWidth();
    int height = Viewport.getInstance().getContentHeight();
    int rangeStart;
    int rangeEnd;
    /**
     * Not set here; PATH layout calls it, so it must be assigned before a panel in that mode first
     * paints.
     */
    FixedTransform grid;

    public LayoutParams() {
        rangeStart = 0;
        rangeEnd = 360;
    }

    public final void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public final void setRange(int start, int finish) {
        rangeStart = start;
        rangeEnd = finish;
    }

    public final void setMode(int mode) {
        // Only the upper bound is checked; a negative mode is stored and then matches no case in
        // ComponentPanel's layout, so widgets stay where they were.
        if (mode > MODE_DIAGONAL_REVERSE) {
            throw new IllegalArgumentException();
        }
        this.layoutMode = mode;
    }
}
