/*
 * Holds the named widgets of one screen, lays out the active ones inside a LayoutParams rectangle
 * once on the first paint, and moves keyboard focus among the Controllable ones. Widgets live in a
 * Hashtable keyed by label, and a Vector of labels keeps insertion order; index-based access such
 * as focusIndex and getComponentAt goes through that Vector. paint sets the shared TextRenderer
 * font, state and render mode, computes positions if that is not yet done, then draws. Focus is
 * marked by setVisible(true) on a Controllable. Key presses move focus in a direction picked by
 * the layout mode, and pointer presses pause the widgets they hit.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.TextRenderer;
import unnamed.Viewport;

final class ComponentPanel implements Screen {

    int pageIndex;
    /**
     * Once true, paint skips the layout pass; nothing in this class resets it, so widgets added or
     * activated later keep whatever position they already had.
     */
    private boolean laidOut;
    private Hashtable components;
    /**
     * Labels in insertion order; it holds the same labels as components, because addComponent
     * rejects duplicates and nothing here removes entries.
     */
    private Vector componentOrder;
    LayoutParams layout;
    /**
     * Full content size taken at construction; paint restores the clip to this rectangle after
     * each active widget.
     */
    private int width;
    private int height;
    private String componentId;

    /**
     * Unlike the page constructor, this one records the current font's name as the style, so every
     * paint selects that font again.
     */
    public ComponentPanel(String id) {
        this.componentId = id;
        this.width = Viewport.getInstance().getContentWidth();
        this.height = Viewport.getInstance().getContentHeight();
        components = new Hashtable();
        componentOrder = new Vector();
        laidOut = false;
        layout = new LayoutParams();
        layout.setMode(LayoutParams.MODE_FLOW);
        focusIndex = 0;
        styleName = TextRenderer.getInstance().getCurrentFont().getName();
        pressedKey = 0;
    }

    /**
     * Leaves styleName null, so paint keeps whatever font the shared renderer already has.
     */
    public ComponentPanel(String name, int pageIndex) {
        this.componentId = name;
        this.width = Viewport.getInstance().getContentWidth();
        this.height = Viewport.getInstance().getContentHeight();
        components = new Hashtable();
        componentOrder = new Vector();
        laidOut = false;
        layout = new LayoutParams();
        layout.setMode(LayoutParams.MODE_FLOW);
        this.focusIndex = 0;
        this.pageIndex = pageIndex;
        pressedKey = 0;
    }

    public final String getName() {
        return componentId;
    }

    /**
     * The text render mode the panel paints with (TextRenderer.setRenderMode; 2 is the device
     * font); -1 paints with the renderer's current mode.
     */
    private int flags = -1;

    public final void setFlags(int flags) {
        this.flags = flags;
    }
    private int pressedKey;

    /**
     * Passed to TextRenderer.setState at the start of every paint.
     */
    public final void setPressedKey(int pk) {
        this.pressedKey = pk;
    }
    private String styleName;

    /**
     * Switches the shared renderer's font at once and keeps the name so every later paint selects
     * it again.
     */
    public final void setStyleName(String style) {
        styleName = style;
        TextRenderer trc = TextRenderer.getInstance();
        trc.setCurrentFont(trc.getFont(style));
    }

    /**
     * Font, state and render mode belong to the TextRenderer singleton, so they are set before any
     * widget paints and stay in force for whatever draws afterwards.
     */
    public final void paint(Graphics g) {
        if (styleName != null) {
            TextRenderer trc = TextRenderer.getInstance();
            trc.setCurrentFont(trc.getFont(styleName));
        }
        TextRenderer.getInstance().setState(pressedKey);
        if (flags != -1) {
            TextRenderer.getInstance().setRenderMode(flags);
        }
        // Only widgets whose active flag is set at the first paint take part in layout; inactive
        // ones keep their own positions.
        if (!laidOut) {
            Vector v = new Vector();
            int size = componentOrder.size();
            for (int i = 0; i < size; i++) {
                Widget c = (Widget) components.get(componentOrder.
                        elementAt(i));
                if (c.active) {
                    v.addElement(c);
                }
            }
            switch (layout.layoutMode) {
                // Spreads the widgets evenly over the path range and centres each on the grid
                // point for its value; with zero or one active widget nothing moves. The default
                // range 0 to 360 with four widgets gives r = 120 and values 0, 120, 240, 360.
                case LayoutParams.MODE_PATH:
                    if (v.size() > 1) {
                        int r = (layout.rangeEnd - layout.rangeStart) / (v.size() - 1);
                        for (int i = 0; i < v.size(); i++) {
                            Widget c = (Widget) v.elementAt(i);
                            // For a downward or empty range, r is negative or zero and values are
                            // counted back from rangeEnd, so the last widget sits exactly on
                            // rangeEnd. Example: start 100, end 0, four widgets give r = -33
                            // (integer division truncates) and values 99, 66, 33, 0.
                            if (layout.rangeStart < layout.rangeEnd) {
                                c.setPosition(layout.grid.transformX(layout.rangeStart + i * r) - c.width / 2, layout.grid.transformY(layout.rangeStart + i * r) - c.height / 2);

                            } else {
                                c.setPosition(layout.grid.transformX(layout.rangeEnd - (v.size() - i - 1) * r) - c.width / 2, layout.grid.transformY(layout.rangeEnd - (v.size() - i - 1) * r) - c.height / 2);
                            }
                        }
                    }
                    break;
                case LayoutParams.MODE_FLOW:
                    // FLOW first checks whether all the active widgets fit side by side within
                    // layout.width.
                    int totalWidth = 0;
                    for (int i = 0; i < v.size(); i++) {
                        Widget c = (Widget) v.elementAt(i);
                        totalWidth += c.width;
                    }
                    if (totalWidth > layout.width) {
                        // wrap into rows, spreading each row across the width
                        int hp = 0;
                        // hp and vp are the next slot's offsets from the rectangle's corner, ver
                        // is the tallest height in the current row, vSpace counts rows, and lv
                        // holds the current row's widgets.
                        int vp = 0;
                        int ver = 0;
                        int vSpace = 1;
                        Vector lv = new Vector();
                        // Example: width 100, height 80, three widgets 40 wide and 10 high. The
                        // third wraps; row one is spread by (100 - 80) / 3 = 6 to x 6 and 52, row
                        // two by (100 - 40) / 2 = 30 to x 30. Then n = (80 - 10 - 10) / 3 = 20
                        // moves row one to y 20 and row two to y 50.
                        for (int i = 0; i < v.size(); i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.setPosition(layout.left + hp, layout.top + vp);
                            // A widget whose right edge passes the rectangle closes the current
                            // row. That row is spread with equal gaps of (width - row width) /
                            // (row count + 1), and the widget starts a new row one row-height
                            // lower. If the very first widget is too wide, the row is empty,
                            // nothing moves and vp grows by 0, but vSpace still counts a row.
                            if (c.x + c.width > layout.width + layout.left) {
                                int total = 0;
                                for (int j = 0; j < lv.size(); j++) {
                                    Widget lc = (Widget) lv.elementAt(j);
                                    total += lc.width;
                                }
                                int cr = (layout.width - total) / (lv.size() + 1);
                                int k = 0;
                                for (int j = 0; j < lv.size(); j++) {
                                    Widget lc = (Widget) lv.elementAt(j);
                                    lc.moveBy(cr * (++k), 0);
                                }
                                lv.removeAllElements();
                                lv.addElement(c);
                                vSpace++;
                                hp = 0;
                                vp += ver;
                                c.setPosition(layout.left, layout.top + vp);
                                ver = 0;
                            } else {
                                lv.addElement(c);
                            }
                            // Taken after a possible wrap, so a wrapping widget's height starts
                            // the new row's maximum.
                            if (ver < (c.height)) {
                                ver = c.height;
                            }
                            hp += c.width;
                            // The last widget closes the final row with the same equal-gap
                            // spreading.
                            if (i == v.size() - 1) {
                                int total = 0;
                                for (int j = 0; j < lv.size(); j++) {
                                    Widget lc = (Widget) lv.elementAt(j);
                                    total += lc.width;
                                }
                                int cr = (layout.width - total) / (lv.size() + 1);
                                int k = 0;
                                for (int j = 0; j < lv.size(); j++) {
                                    Widget lc = (Widget) lv.elementAt(j);
                                    lc.moveBy(cr * (++k), 0);
                                }
                                lv.removeAllElements();
                            }
                        }
                        // With several widgets the rows are also spread down the height: n =
                        // (height - last row top - last row height) / (rows + 1), and row k,
                        // counted from 1, moves down by n * k.
                        if (v.size() > 1) {
                            {
                                int n = (layout.height - vp - ver) / (vSpace + 1);
                                int k = 1;
                                int top = layout.top;
                                for (int i = 0; i < v.size(); i++) {
                                    Widget c = (Widget) v.elementAt(i);
                                    // Rows were laid with increasing y, so a widget lower than the
                                    // recorded row top marks the next row. top is read before the
                                    // move, so the rest of that row still compares equal.
                                    if ((c.y > top)) {
                                        k++;
                                        top = c.y;
                                    }
                                    c.moveBy(0, n * k);
                                }
                            }
                        }

                    } else {
                        // Everything fits: a single widget is centred both ways; several are
                        // placed edge to edge and centred vertically, then pushed right so the
                        // leftover width splits into equal gaps at both ends and between them.
                        int r = 0;
                        for (int i = 0; i < v.size(); i++) {
                            Widget c = (Widget) v.elementAt(i);
                            if (v.size() < 2) {
                                c.setPosition(layout.left + (layout.width - c.width) / 2,
                                        layout.top + (layout.height - c.height) / 2);
                            } else {
                                c.setPosition(layout.left + r,
                                        layout.top + (layout.height - c.height) / 2);
                            }
                            r += c.width;
                        }
                        if (v.size() > 1) {
                            // Example: width 100 and three widgets 20 wide give r = 60, n = 40 / 4
                            // = 10, and x offsets 10, 40, 70.
                            int n = (layout.width - r) / (v.size() + 1);
                            for (int i = 0; i < v.size(); i++) {
                                Widget c = (Widget) v.elementAt(i);
                                c.moveBy(n * (i + 1), 0);
                            }
                        }
                    }
                    break;
                // The three row modes differ only in vertical alignment. With several widgets,
                // gaps of (width - total width) / (count - 1) put the first on the left edge and
                // the last at or near the right edge; width 100 with three widgets 20 wide gives x
                // 0, 40, 80. A single widget stays at the left, and a total width above the
                // rectangle gives a negative gap, so widgets overlap.
                case LayoutParams.MODE_ROW_TOP:
                    int w = 0;
                    int count = v.size();
                    for (int i = 0; i < count; i++) {
                        Widget c = (Widget) v.elementAt(i);
                        c.setPosition(layout.left + w, layout.top);
                        w += c.width;
                    }
                    if (count > 1) {
                        int n = (layout.width - w) / (count - 1);
                        for (int i = 0; i < count; i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.moveBy(i * n, 0);
                        }
                    }
                    break;
                case LayoutParams.MODE_ROW_CENTER:
                    w = 0;
                    count = v.size();
                    for (int i = 0; i < count; i++) {
                        Widget c = (Widget) v.elementAt(i);
                        c.setPosition(layout.left + w,
                                layout.top + (layout.height - c.height) / 2);
                        w += c.width;
                    }
                    if (count > 1) {
                        int n = (layout.width - w) / (count - 1);
                        for (int i = 0; i < count; i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.moveBy(i * n, 0);
                        }
                    }
                    break;
                case LayoutParams.MODE_ROW_BOTTOM:
                    w = 0;
                    count = v.size();
                    for (int i = 0; i < count; i++) {
                        Widget c = (Widget) v.elementAt(i);
                        c.setPosition(layout.left + w,
                                layout.top + (layout.height - c.height));
                        w += c.width;
                    }
                    if (count > 1) {
                        int n = (layout.width - w) / (count - 1);
                        for (int i = 0; i < count; i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.moveBy(i * n, 0);
                        }
                    }
                    break;
                // The column modes mirror the row modes along the vertical axis, aligning each
                // widget left, centred or right.
                case LayoutParams.MODE_COLUMN_LEFT:
                    int h = 0;
                    count = v.size();
                    for (int i = 0; i < count; i++) {
                        Widget c = (Widget) v.elementAt(i);
                        c.setPosition(layout.left, layout.top + h);
                        h += c.height;
                    }
                    if (count > 1) {
                        int n = (layout.height - h) / (count - 1);
                        for (int i = 0; i < count; i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.moveBy(0, i * n);
                        }
                    }
                    break;
                case LayoutParams.MODE_COLUMN_CENTER:
                    h = 0;
                    count = v.size();

                    for (int i = 0; i < count; i++) {
                        Widget c = (Widget) v.elementAt(i);
                        c.setPosition(layout.left + (layout.width - c.width) / 2,
                                layout.top + h);
                        h += c.height;
                    }
                    if (count > 1) {
                        int n = (layout.height - h) / (count - 1);
                        for (int i = 0; i < count; i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.moveBy(0, i * n);
                        }
                    }
                    break;
                case LayoutParams.MODE_COLUMN_RIGHT:
                    h = 0;
                    count = v.size();

                    for (int i = 0; i < count; i++) {
                        Widget c = (Widget) v.elementAt(i);
                        c.setPosition(layout.left + layout.width - c.width,
                                layout.top + h);
                        h += c.height;
                    }
                    if (count > 1) {
                        int n = (layout.height - h) / (count - 1);
                        for (int i = 0; i < count; i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.moveBy(0, i * n);
                        }
                    }
                    break;
                // Stairs the widgets down and to the right, pins the first to the top-left corner
                // and the last to the bottom-right, and pushes each one between by i steps of the
                // leftover width and height over count - 1. A lone widget ends in the bottom-right
                // corner; with no active widget firstElement throws, so this mode needs at least
                // one.
                case LayoutParams.MODE_DIAGONAL:
                    h = 0;
                    w = 0;
                    for (int i = 0; i < v.size(); i++) {
                        Widget c = (Widget) v.elementAt(i);
                        c.setPosition(layout.left + w, layout.top + h);
                        w += c.width;
                        h += c.height;
                    }
                    Widget firstWidget = (Widget) v.firstElement();
                    firstWidget.setPosition(layout.left, layout.top);
                    Widget lastWidget = (Widget) v.lastElement();
                    lastWidget.setPosition(layout.width + layout.left - lastWidget.width,
                            layout.height + layout.top - lastWidget.height);
                    if (v.size() > 1) {
                        int n = (layout.width - w) / (v.size() - 1);
                        int m = (layout.height - h) / (v.size() - 1);
                        // Stops before the last widget so it stays pinned to its corner; the first
                        // moves by zero.
                        for (int i = 0; i < v.size() - 1; i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.moveBy(n * i, i * m);
                        }
                    }
                    break;
                // Mirror of the diagonal: widgets stair down and to the left from the top-right
                // corner, the last is pinned to the bottom-left corner, and the others move left
                // and down by equal steps.
                case LayoutParams.MODE_DIAGONAL_REVERSE:
                    h = 0;
                    w = 0;
                    for (int i = 0; i < v.size(); i++) {
                        Widget c = (Widget) v.elementAt(i);
                        c.setPosition(layout.width + layout.left - w - c.width,
                                layout.top + h);
                        w += c.width;
                        h += c.height;
                    }
                    lastWidget = (Widget) v.lastElement();
                    lastWidget.setPosition(layout.left, layout.top + layout.height - lastWidget.height);
                    if (v.size() > 1) {
                        int n = (layout.width - w) / (v.size() - 1);
                        int m = (layout.height - h) / (v.size() - 1);
                        for (int i = 0; i < v.size() - 1; i++) {
                            Widget c = (Widget) v.elementAt(i);
                            c.moveBy(-n * i, i * m);
                        }
                    }
                    break;
            }
            this.laidOut = true;
        }
        // Drawn from last added to first, so earlier widgets are painted over later ones.
        for (int i = componentOrder.size() - 1; i >= 0; i--) {
            String name = (String) componentOrder.elementAt(i);
            Widget c = (Widget) components.get(name);
            // Active widgets are clipped to the layout rectangle except in MODE_NONE, and the clip
            // goes back to the full panel after each one; inactive widgets paint under whatever
            // clip is left.
            if (c.active && layout.layoutMode != LayoutParams.MODE_NONE) {
                g.setClip(layout.left, layout.top, layout.width, layout.height);
            }
            c.paint(g);
            if (c.active) {
                g.setClip(0, 0, width, height);
            }
        }
    }

    public final void addComponent(Widget c) {
        // A repeated label throws before anything is stored.
        if (components.containsKey(c.label)) {
            throw new RuntimeException("Another component with the same ID exists.");
        }

        components.put(c.label, c);
        componentOrder.addElement(c.label);

        if ((c instanceof Controllable)) {

            // Pointing focusIndex at the new widget and then calling focusNext hides it again and
            // moves focus on from it, wrapping to the front of the order, to the first
            // Controllable that accepts focus.
            focusIndex = components.size() - 1;
            ((Controllable) c).setVisible(true);
            focusNext();
        }


    }

    public final Widget getComponent(String name) {
        return (Widget) components.get(name);
    }

    /**
     * i is an insertion-order index, the same kind focusIndex holds; out of range, the Vector
     * throws.
     */
    public final Widget getComponentAt(int i) {
        return (Widget) components.get((String) componentOrder.elementAt(i));
    }

    public final int getComponentCount() {
        return components.size();
    }

    FocusListener handler;
    /**
     * Index into componentOrder of the focused widget; it starts at 0 even if that widget is not
     * Controllable, in which case keyPressed drops keys.
     */
    int focusIndex;

    /**
     * Probes each Controllable in order with setVisible(true), reads isVisible, sets it back to
     * false, and stops at the first one that reported visible; if none did, focus stays put.
     * Otherwise focus leaves the widget at focusIndex and moves one step with wraparound.
     * Recursion then skips widgets that are not Controllable or do not report visible, and ends
     * because the probe found one that does.
     */
    public final void focusNext() {
        boolean focused = false;

        int size = components.size();
        for (int i = 0; i < size; i++) {
            String key = (String) componentOrder.elementAt(i);
            if ((components.get(key) instanceof Controllable)) {
                ((Controllable) components.get(key)).setVisible(true);
                if (((Controllable) components.get(key)).isVisible()) {
                    focused = true;
                }
                ((Controllable) components.get(key)).setVisible(false);
                if (focused) {
                    break;
                }
            }

        }
        if (!focused) {
            return;
        }
        String key = (String) componentOrder.elementAt(focusIndex);
        if (components.get(key) instanceof Controllable) {
            ((Controllable) components.get(key)).setVisible(false);
        }

        focusIndex++;
        // Wraps past the last widget to index 0; with 5 widgets, 4 becomes 0.
        focusIndex %= components.size();
        String key2 = (String) componentOrder.elementAt(focusIndex);
        if ((components.get(key2) instanceof Controllable)) {
            ((Controllable) components.get(key2)).setVisible(true);
            if (!((Controllable) components.get(key2)).isVisible()) {
                focusNext();
            }
        } else {
            focusNext();
        }
    }

    /**
     * Same as focusNext, but steps backwards and wraps from index 0 to the last widget.
     */
    private void focusPrevious() {
        boolean focused = false;


        int size = components.size();
        for (int i = 0; i < size; i++) {
            String key = (String) componentOrder.elementAt(i);
            if ((components.get(key) instanceof Controllable)) {
                ((Controllable) components.get(key)).setVisible(true);
                if (((Controllable) components.get(key)).isVisible()) {
                    focused = true;
                }
                ((Controllable) components.get(key)).setVisible(false);

                if (focused) {
                    break;
                }
            }
        }

        if (!focused) {
            return;
        }
        String key = (String) componentOrder.elementAt(focusIndex);
        if (components.get(key) instanceof Controllable) {
            ((Controllable) components.get(key)).setVisible(false);
        }
        focusIndex--;
        if (focusIndex < 0) {
            focusIndex = components.size() - 1;
        }
        String key2 = (String) componentOrder.elementAt(focusIndex);

        if ((components.get(key2) instanceof Controllable)) {
            ((Controllable) components.get(key2)).setVisible(true);
            if (!((Controllable) components.get(key2)).isVisible()) {
                focusPrevious();
            }
        } else {
            focusPrevious();
        }
    }

    /**
     * Keys go to the focused widget; if it is not Controllable the cast fails and the key is
     * dropped.
     */
    public final void keyPressed(int keyCode) {
        Controllable c = null;
        try {
            String name = (String) componentOrder.elementAt(focusIndex);
            c = (Controllable) components.get(name);
        } catch (ClassCastException ce) {
            return;
        }

        // A paused widget takes every key code through setVolume, so none of the codes below act
        // until it is unpaused.
        if (c.isPaused()) {
            c.setVolume(keyCode);
            return;
        }

        // The first group pauses the focused widget; the four pairs after it move focus, with the
        // direction picked by the layout mode. The 202/221 and 208/222 pairs do nothing in the row
        // modes, the 204/223 and 206/224 pairs do nothing in the column modes, and codes not
        // listed do nothing.
        switch (keyCode) {
            case -203:
            case 205:
            case 225:
                c.setPaused(true);
                return;
            case 202:
            case 221: {
                switch (layout.layoutMode) {
                    // On a path, this pair and 204/223 step forward when the range runs upward and
                    // backward when it runs downward; 206/224 and 208/222 do the opposite.
                    case LayoutParams.MODE_PATH:

                        if (layout.rangeStart <= layout.rangeEnd) {
                            focusNext();
                        } else {
                            focusPrevious();
                        }

                        return;
                    case LayoutParams.MODE_NONE:
                    case LayoutParams.MODE_FLOW:
                    case LayoutParams.MODE_COLUMN_LEFT:
                    case LayoutParams.MODE_COLUMN_CENTER:
                    case LayoutParams.MODE_COLUMN_RIGHT:
                    case LayoutParams.MODE_DIAGONAL:
                    case LayoutParams.MODE_DIAGONAL_REVERSE:
                        focusPrevious();
                        return;
                }
                break;
            }
            case 204:
            case 223: {
                switch (layout.layoutMode) {
                    case LayoutParams.MODE_PATH:
                        if (layout.rangeStart <= layout.rangeEnd) {
                            focusNext();
                        } else {
                            focusPrevious();

                        }
                        return;
                    case LayoutParams.MODE_NONE:
                    case LayoutParams.MODE_FLOW:
                    case LayoutParams.MODE_ROW_TOP:
                    case LayoutParams.MODE_ROW_CENTER:
                    case LayoutParams.MODE_ROW_BOTTOM:
                    case LayoutParams.MODE_DIAGONAL:
                        focusPrevious();
                        return;
                    // The reversed diagonal runs right to left, so this pair steps forward there
                    // instead of back.
                    case LayoutParams.MODE_DIAGONAL_REVERSE:
                        focusNext();
                        return;
                }
                break;
            }
            case 206:
            case 224: {
                switch (layout.layoutMode) {
                    case LayoutParams.MODE_PATH:
                        if (layout.rangeStart > layout.rangeEnd) {
                            focusNext();
                        } else {
                            focusPrevious();
                        }
                        return;
                    case LayoutParams.MODE_NONE:
                    case LayoutParams.MODE_FLOW:
                    case LayoutParams.MODE_ROW_TOP:
                    case LayoutParams.MODE_ROW_CENTER:
                    case LayoutParams.MODE_ROW_BOTTOM:
                    case LayoutParams.MODE_DIAGONAL:
                        focusNext();
                        return;
                    // Likewise reversed: this pair steps back on the reversed diagonal.
                    case LayoutParams.MODE_DIAGONAL_REVERSE:
                        focusPrevious();
                        return;
                }
                break;
            }
            case 208:
            case 222: {
                switch (layout.layoutMode) {
                    case LayoutParams.MODE_PATH:
                        if (layout.rangeStart > layout.rangeEnd) {
                            focusNext();
                        } else {
                            focusPrevious();
                        }
                        return;
                    case LayoutParams.MODE_NONE:
                    case LayoutParams.MODE_FLOW:
                    case LayoutParams.MODE_COLUMN_LEFT:
                    case LayoutParams.MODE_COLUMN_CENTER:
                    case LayoutParams.MODE_COLUMN_RIGHT:
                    case LayoutParams.MODE_DIAGONAL:
                    case LayoutParams.MODE_DIAGONAL_REVERSE:
                        focusNext();
                        return;
                }
                break;
            }
        }
    }

    /**
     * Hashtable enumeration is not insertion order, so hit widgets are handled in no set order.
     * Each hit widget other than a TiledImageCanvas is paused, and a hit TextArea first has its
     * visibility toggled. A hit widget that is not Controllable ends the scan, leaving any later
     * hits untouched.
     */
    public final void pointerPressed(int x, int y) {
        Enumeration e = components.elements();

        while ((e.hasMoreElements())) {
            Widget c = (Widget) e.nextElement();

            if (c.contains(x, y) && !(c instanceof TiledImageCanvas)) {
                Controllable controllable = null;
                try {
                    controllable = (Controllable) c;
                    if ((c instanceof TextArea)) {
                        ((TextArea) c).setVisible(!((TextArea) c).isVisible());
                    }
                    controllable.setPaused(true);
                } catch (ClassCastException ce) {
                    return;
                }
            }
        }
    }
}
