/*
 * Holds a named set of UI components under unique keys, arranges the auto-positioned ones inside a
 * viewport, paints them, and routes key codes and pointer hits to them. Components live in a
 * hashtable for lookup and in a vector that keeps insertion order; addComponent writes both
 * together and rejects duplicate keys, so their sizes match and focusIndex can index the vector
 * with the hashtable's size as bound. The first paint call runs a one-time layout chosen by
 * viewport.level, and every paint then draws the components from last added to first, with the
 * font state pushed before and popped after. setState acts on the focused component and moves
 * focus through focusNext and focusPrevious in a direction that depends on the layout level, while
 * setSize acts on whatever lies under a point.
 */
package com.rennolix.framework.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.DisplayManager;
import unnamed.FontManager;

final class FormContainer implements UiElement {

    /**
     * Maps each component's key to the component; its enumeration order is not the insertion
     * order, so setSize visits components in no fixed order.
     */
    private Hashtable components;

    /**
     * Keys in the order they were added; layout, painting and focus moves all walk this vector,
     * and focusIndex is a position in it.
     */
    private Vector order;

    /**
     * Becomes true once the first paint has laid out the auto-positioned components; while it is
     * true later paints skip layout, so components added afterwards keep whatever position they
     * already have.
     */
    private boolean laidOut;

    /**
     * Screen size read at construction; paint resets the clip to this full rectangle after each
     * auto-positioned component, not to the clip the caller had.
     */
    private int screenWidth;

    private int screenHeight;

    private String name;

    /**
     * Position in order of the component holding focus; setState reads it, and focusNext and
     * focusPrevious move it with wrap-around.
     */
    int focusIndex;

    /**
     * Region used for layout and clipping; its level picks the arrangement and the focus direction
     * of key codes, and startAngle, sweepAngle and listener serve the curved arrangement of level
     * 0.
     */
    Viewport viewport;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it at 0.
     */
    int extra;
    ScreenListener listener;

    /**
     * Font key applied at the start of every paint; it starts as the key of the font current at
     * construction.
     */
    private String currentKey;

    /**
     * Passed to FontManager at the start of each paint; offsetY starts at the font height read at
     * construction.
     */
    private int offsetX;

    private int offsetY;

    Timer timer;

    /**
     * Creates a new instance of FormContainer
     */
    public FormContainer(String name) {
        this.name = name;
        this.screenWidth = DisplayManager.getInstance().getWidth();
        this.screenHeight = DisplayManager.getInstance().getHeight();
        components = new Hashtable();
        order = new Vector();
        laidOut = false;
        viewport = new Viewport();
        viewport.setMode(2);
        focusIndex = 0;
        // Font key and height are read once here, so a later change of the global font does not
        // reach this container unless setCurrentKey or the offset setters are called.
        currentKey = (FontManager.getInstance().getFont()).getKey();
        offsetX = 0;
        offsetY = FontManager.getInstance().getHeight();
    }

    /**
     * Same setup as the one-argument constructor, plus the extra value.
     */
    public FormContainer(String name, int extra) {
        this.name = name;
        screenWidth = DisplayManager.getInstance().getWidth();
        screenHeight = DisplayManager.getInstance().getHeight();
        components = new Hashtable();
        order = new Vector();
        laidOut = false;
        viewport = new Viewport();
        viewport.setMode(2);
        focusIndex = 0;
        this.extra = extra;
        currentKey = FontManager.getInstance().getFont().getKey();
        offsetX = 0;
        offsetY = FontManager.getInstance().getHeight();
    }

    public final String getText() {
        return name;
    }

    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final void setCurrentKey(String currentKey) {
        this.currentKey = currentKey;
        // Applies the font at once as well as storing the key, so the global font changes now and
        // not only while paint runs; unlike paint, nothing here restores the previous font.
        FontManager.getInstance().setFont(FontManager.getInstance().getFontByKey(
                currentKey));
    }

    /**
     * Lays out the clipped components on the first call, then paints all
     * components in reverse order.
     */
    public final void paint(Graphics g) {

        // Saves the caller's font state; the popFont at the end restores it, so the font changes
        // made below last only for this paint.
        FontManager.getInstance().pushFont();

        // A null key, set through setCurrentKey, leaves the pushed font in place.
        if (currentKey != null) {
            FontManager.getInstance().setFont(FontManager.getInstance().getFontByKey(
                    currentKey));
        }

        FontManager.getInstance().setOffsetX(offsetX);
        FontManager.getInstance().selectFont(offsetY);
        int i;

        //cache clipped components
        if (!laidOut) {
            // Only components with autoPos set take part in layout; the others keep their own
            // positions but are still painted below.
            Vector cached = new Vector();
            int length = order.size();

            for (i = 0; i < length; i++) {
                String key = (String) order.elementAt(i);
                Component comp = (Component) components.get(key);

                if (comp.autoPos) {
                    cached.addElement(comp);
                }
            }

            int interval;
            Component comp;

            // Level 1 and any level without a case fall to default and place nothing.
            switch (viewport.level) {
            case 0: {
                // centre the components on evenly spaced points of the viewport's curve
                if (cached.size() > 1) {
                    // Divides the angle span into n-1 steps so the first component lands on
                    // startAngle and the last on sweepAngle. Example: start 0, sweep 180 and three
                    // components give interval 90 and points 0, 90, 180. With start 180 and sweep
                    // 0 the interval is -90 and the else branch gives 180, 90, 0. A lone component
                    // is not positioned.
                    interval = (viewport.sweepAngle - viewport.startAngle) /
                               (cached.size() - 1);

                    for (i = 0; i < cached.size(); i++) {
                        comp = (Component) cached.elementAt(i);
                        int pos;

                        if (viewport.startAngle < viewport.sweepAngle) {
                            pos = viewport.startAngle + i * interval;
                        } else {
                            pos = viewport.sweepAngle -
                                  (cached.size() - i - 1) * interval;
                        }

                        // Subtracts half the size so the curve point becomes the component's
                        // centre.
                        comp.setPosition(viewport.listener.getX(pos) - comp.width / 2,
                                         viewport.listener.getY(pos) - comp.height / 2);
                    }
                }

                break;
            }

            case 2: {

                // First pass sums the widths to choose between one row and wrapped rows.
                int perDx = 0;

                for (i = 0; i < cached.size(); i++) {
                    comp = (Component) cached.elementAt(i);
                    perDx += comp.width;
                }

                if (perDx <= viewport.width) {
                    // everything fits in a single row
                    perDx = 0;

                    for (i = 0; i < cached.size(); i++) {
                        comp = (Component) cached.elementAt(i);
                        int dX = 0;

                        // A lone component is centred both ways; with several, they are packed
                        // left to right and centred vertically, then spread by the offsets below.
                        if (cached.size() < 2) {
                            dX = (viewport.width - comp.width);
                            comp.setPosition(viewport.x + (dX / 2),
                                             viewport.y +
                                             ((viewport.height -
                                               comp.height) / 2));
                        } else {
                            comp.setPosition(viewport.x + perDx,
                                             viewport.y +
                                             ((viewport.height - comp.height) /
                                              2));
                        }

                        perDx += comp.width;
                    }

                    if (cached.size() > 1) {
                        // Splits the leftover width into n+1 equal gaps and gives component i an
                        // offset of i+1 gaps. Example: viewport width 100 and widths 20, 20, 20
                        // leave 40, so off1 is 10 and the offsets are 10, 20, 30 on top of packed
                        // positions 0, 20, 40.
                        int off1 = (viewport.width - perDx) /
                                   (cached.size() + 1);

                        for (i = 0; i < cached.size(); i++) {
                            comp = (Component) cached.elementAt(i);
                            comp.setOffset(off1 * (i + 1), 0);
                        }
                    }
                } else {
                    // wrap into rows, spreading each row horizontally
                    perDx = 0;

                    // perDx and perDy give where the next component goes in the current row, maxH
                    // is the tallest component of that row, and row counts rows for the vertical
                    // spread at the end.
                    int perDy = 0;
                    int maxH = 0;
                    int row = 1;

                    // Holds the components of the row being filled so they can be spread once the
                    // row closes.
                    Vector rowBuffer = new Vector();

                    for (i = 0; i < cached.size(); i++) {
                        comp = (Component) cached.elementAt(i);
                        comp.setPosition(viewport.x + perDx, viewport.y + perDy);

                        // The right edge at the current row position is compared with the
                        // viewport's right edge; an overflowing component opens a new row and
                        // takes no part in the spread of the row just closed.
                        if ((comp.x + comp.width) >
                            (viewport.width + viewport.x)) {
                            int xOff = 0;

                            for (int j = 1; j < rowBuffer.size() + 1; j++) {
                                Component comp2 = (Component) rowBuffer
                                                  .elementAt(j - 1);
                                xOff = xOff + comp2.width;
                            }

                            // Spreads the closed row with the same n+1 gap rule as the single-row
                            // case. When the first component alone is wider than the viewport the
                            // buffer is empty, nothing is offset, and row still advances while
                            // perDy stays 0.
                            int dXx = (viewport.width - xOff) /
                                      (rowBuffer.size() + 1);
                            int k = 0;

                            for (int j = 0; j < rowBuffer.size(); j++) {
                                Component comp3 = (Component) rowBuffer
                                                  .elementAt(j);
                                comp3.setOffset((k + 1) * dXx, 0);
                                k++;
                            }

                            rowBuffer.removeAllElements();
                            rowBuffer.addElement(comp);
                            ++row;
                            perDx = 0;
                            perDy = perDy + maxH;
                            comp.setPosition(viewport.x, viewport.y + perDy);
                            maxH = 0;
                        } else {
                            rowBuffer.addElement(comp);
                        }

                        // maxH is updated after a possible row break, so it already belongs to the
                        // row now holding this component.
                        if (maxH < comp.height) {
                            maxH = comp.height;
                        }

                        perDx = comp.width + perDx;

                        // The last component closes the final row, which never overflows, so that
                        // row's buffer is spread here.
                        if (i == (cached.size() - 1)) {
                            int xOff = 0;

                            for (int j = 1; j < rowBuffer.size() + 1; j++) {
                                Component comp2 = (Component) rowBuffer
                                                  .elementAt(j - 1);
                                xOff = xOff + comp2.width;
                            }

                            int dXx = (viewport.width - xOff) /
                                      (rowBuffer.size() + 1);
                            int k = 0;

                            for (int j = 0; j < rowBuffer.size(); j++) {
                                Component comp3 = (Component) rowBuffer
                                                  .elementAt(j);
                                comp3.setOffset((k + 1) * dXx, 0);
                                k++;
                            }

                            rowBuffer.removeAllElements();
                        }
                    }

                    if (cached.size() > 1) {
                        // All rows together take perDy plus the last row's height, and the
                        // leftover height is split into row+1 gaps. Example: height 120 with two
                        // rows of heights 30 and 40 gives dyBottom 70 and dy 50/3 = 16, so the
                        // rows get y offsets 16 and 32.
                        int dyBottom = perDy + maxH;
                        int dy = (viewport.height - dyBottom) / (row + 1);
                        int z = 1;
                        int paintY = viewport.y;

                        for (i = 0; i < cached.size(); i++) {
                            comp = (Component) cached.elementAt(i);

                            // A larger y than the previous row's marks a new row and raises the
                            // row number z; this works because the loop above placed components in
                            // row order.
                            if (comp.y > paintY) {
                                ++z;
                                paintY = comp.y;
                            }

                            comp.setOffset(0, z * dy);
                        }
                    }
                }

                break;
            }

            case 3: {
                // Packs components left to right along the top edge, then spreads them so the
                // first stays at the left edge and the leftover width is split n-1 ways. Example:
                // width 100 and widths 20, 30, 10 total 60, so interval is 20 and the offsets are
                // 0, 20, 40; integer division can leave the last one short of the right edge.
                int perD = 0;
                int length1 = cached.size();

                for (i = 0; i < length1; i++) {
                    comp = (Component) cached.elementAt(i);
                    comp.setPosition(viewport.x + perD, viewport.y);
                    perD = comp.width + perD;
                }

                if (length1 > 1) {
                    interval = (viewport.width - perD) / (length1 - 1);

                    for (i = 0; i < length1; i++) {
                        comp = (Component) cached.elementAt(i);
                        comp.setOffset(interval * i, 0);
                    }
                }

                break;
            }

            case 4: {
                // Same row spread as level 3, but each component is centred vertically.
                int perD = 0;
                int length1 = cached.size();

                for (i = 0; i < length1; i++) {

                    comp = (Component) cached.elementAt(i);

                    comp.setPosition(viewport.x + perD,
                                     viewport.y +
                                     ((viewport.height - comp.height) / 2));
                    perD = comp.width + perD;
                }

                if (length1 > 1) {
                    interval = (viewport.width - perD) / (length1 - 1);

                    for (i = 0; i < length1; i++) {
                        comp = (Component) cached.elementAt(i);
                        comp.setOffset(interval * i, 0);
                    }
                }

                break;
            }

            case 5: {
                // one row aligned to the bottom of the viewport
                int perD = 0;
                int length1 = cached.size();

                for (i = 0; i < length1; i++) {
                    comp = (Component) cached.elementAt(i);
                    comp.setPosition(viewport.x + perD,
                                     viewport.y +
                                     (viewport.height - comp.height));
                    perD = comp.width + perD;
                }

                if (length1 > 1) {
                    interval = (viewport.width - perD) / (length1 - 1);

                    for (i = 0; i < length1; i++) {
                        comp = (Component) cached.elementAt(i);
                        comp.setOffset(interval * i, 0);
                    }
                }

                break;
            }

            case 8: {

                // Stacks components down the right edge, then spreads them vertically with the n-1
                // gap rule of the row levels.
                int perDy = 0;
                int length1 = cached.size();

                for (i = 0; i < length1; i++) {
                    comp = (Component) cached.elementAt(i);
                    comp.setPosition(viewport.x + viewport.width - comp.width,
                                     viewport.y + perDy);
                    perDy = comp.height + perDy;
                }

                if (length1 > 1) {
                    interval = (viewport.height - perDy) / (length1 - 1);

                    for (i = 0; i < length1; i++) {
                        comp = (Component) cached.elementAt(i);
                        comp.setOffset(0, interval * i);
                    }
                }

                break;
            }

            case 7: {
                // Column centred horizontally, spread the same way.
                int perD = 0;
                int length1 = cached.size();

                for (i = 0; i < length1; i++) {
                    comp = (Component) cached.elementAt(i);
                    comp.setPosition(viewport.x + ((viewport.width -
                                                    comp.width) / 2),
                                     viewport.y + perD);
                    perD = comp.height + perD;
                }

                if (length1 > 1) {
                    interval = (viewport.height - perD) / (length1 - 1);

                    for (i = 0; i < length1; i++) {
                        comp = (Component) cached.elementAt(i);
                        comp.setOffset(0, interval * i);
                    }
                }

                break;
            }

            case 6: {
                // Column along the left edge, spread the same way.
                int perD = 0;
                int length1 = cached.size();

                for (i = 0; i < length1; i++) {
                    comp = (Component) cached.elementAt(i);
                    comp.setPosition(viewport.x, viewport.y + perD);
                    perD = comp.height + perD;
                }

                if (length1 > 1) {
                    interval = (viewport.height - perD) / (length1 - 1);

                    for (i = 0; i < length1; i++) {
                        comp = (Component) cached.elementAt(i);
                        comp.setOffset(0, interval * i);
                    }
                }

                break;
            }

            case 9:
                // diagonal from top left to bottom right

                int perDx = 0;
                int perD = 0;
                int length1 = cached.size();

                // Steps x and y by each component's size, then pins the first component to the
                // viewport's top-left corner and the last to its bottom-right corner.
                for (i = 0; i < length1; i++) {
                    comp = (Component) cached.elementAt(i);
                    comp.setPosition(viewport.x + perDx, viewport.y + perD);
                    perDx = comp.width + perDx;
                    perD = comp.height + perD;
                }

                // firstElement and lastElement throw NoSuchElementException when no component is
                // auto-positioned; neither this level nor level 10 tests for that.
                comp = (Component) cached.firstElement();
                comp.setPosition(viewport.x, viewport.y);
                comp = (Component) cached.lastElement();
                comp.setPosition(
                        (viewport.x + viewport.width) - comp.width,
                        (viewport.y + viewport.height) - comp.height);

                if (cached.size() > 1) {
                    int incX = (viewport.width - perDx) / (cached.size() - 1);
                    int incY = (viewport.height - perD) / (cached.size() - 1);

                    // Stops before the last component so its pinned corner position gets no
                    // offset.
                    for (i = 0; i < cached.size() - 1; i++) {
                        comp = (Component) cached.elementAt(i);
                        comp.setOffset(incX * i, incY * i);
                    }
                }

                break;

            case 10:
                // diagonal from top right to bottom left

                perDx = 0;
                perD = 0;
                length1 = cached.size();

                // Mirrors level 9 with x moving left from the right edge by the widths so far. The
                // first component already sits at the top-right corner because both sums start at
                // 0, so only the last is pinned, to the bottom-left.
                for (i = 0; i < length1; i++) {
                    comp = (Component) cached.elementAt(i);
                    comp.setPosition(
                            ((viewport.x + viewport.width) -
                             comp.width) - perDx,
                            viewport.y + perD);
                    perDx = comp.width + perDx;
                    perD = comp.height + perD;
                }

                comp = (Component) cached.lastElement();
                comp.setPosition(viewport.x,
                                 (viewport.y + viewport.height) - comp.height);

                if (cached.size() > 1) {
                    int incX = (viewport.width - perDx) / (cached.size() - 1);
                    int incY = (viewport.height - perD) / (cached.size() - 1);

                    for (i = 0; i < cached.size() - 1; i++) {
                        comp = (Component) cached.elementAt(i);
                        // The negative x offset spreads the components leftwards.
                        comp.setOffset(-incX * i, incY * i);
                    }
                }

                break;

            default:
            }

            // Set even when the level matched no case, so layout is tried only once.
            laidOut = true;
        }

        // Paints from the last added to the first, so components added earlier are drawn over
        // later ones.
        for (i = order.size() - 1; i >= 0; i--) {

            String key = (String) order.elementAt(i);
            Component comp = (Component) components.get(key);

            // Auto-positioned components are clipped to the viewport except at level 1; the others
            // draw unclipped.
            if (comp.autoPos && (viewport.level != 1)) {
                g.setClip(viewport.x, viewport.y, viewport.width,
                          viewport.height);
            }

            comp.paint(g);

            if (comp.autoPos) {
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }

        FontManager.getInstance().popFont();
    }

    public final void addComponent(Component comp) {

        // A duplicate key throws RuntimeException and leaves both collections unchanged.
        if (components.containsKey(comp.key)) {
            throw new RuntimeException("Another component with the same ID exists.");
        } else {
            components.put(comp.key, comp);
            order.addElement(comp.key);

            if (comp instanceof Paintable) {
                // Points focus at the new component, so focusNext deselects it, wraps to index 0
                // and settles on the first component in order that accepts selection; if none
                // accepts, focusNext returns at once and focusIndex stays on the new component.
                focusIndex = components.size() - 1;
                ((Paintable) comp).setSelected(true);
                focusNext();
            }
        }
    }

    public final Component getComponent(String key) {
        return (Component) components.get(key);
    }

    public final Component getComponentAt(int index) {
        // Indexes insertion order; an index outside 0 to count-1 makes Vector.elementAt throw
        // ArrayIndexOutOfBoundsException.
        return (Component) components.get((String) order.elementAt(index));
    }

    public final int getComponentCount() {
        return components.size();
    }

    /**
     * Moves the focus to the next component that accepts it.
     */
    public final void focusNext() {

        Paintable paintable = null;
        String key;
        boolean focusable;

        // Probes every Paintable by selecting it and reading isSelected. If none accepts focus the
        // method returns, which stops the recursion below from never ending. The probe leaves each
        // probed component unfocused.
        do {
            focusable = false;

            int length = components.size();

            for (int i = 0; i < length; i++) {
                key = (String) order.elementAt(i);

                if (components.get(key) instanceof Paintable) {
                    paintable = (Paintable) components.get(key);
                    paintable.setSelected(true);
                    focusable = (focusable || (paintable.isSelected()));
                    paintable.setSelected(false);

                    if (focusable) {
                        break;
                    }
                }
            }

            if (!focusable) {
                return;
            }

            key = (String) order.elementAt(focusIndex);

            Object obj = components.get(key);

            if (obj instanceof Paintable) {
                ((Paintable) obj).setSelected(false);
            }

            // Wraps to 0 past the last index; using components.size() works because it equals
            // order.size().
            focusIndex++;
            focusIndex %= components.size();
            key = (String) order.elementAt(focusIndex);
        } while (!(components.get(key) instanceof Paintable));

        paintable = (Paintable) components.get(key);
        paintable.setSelected(true);

        // A component that refused selection is skipped by recursing, each call stepping one
        // further forward.
        if (!paintable.isSelected()) {
            focusNext();
        }
    }

    /**
     * Moves the focus to the previous component that accepts it.
     */
    private void focusPrevious() {

        Paintable paintable = null;
        String key;
        boolean focusable;

        // Same probe, deselect and advance steps as focusNext, moving backwards instead.
        do {
            focusable = false;

            int length = components.size();

            for (int i = 0; i < length; i++) {
                key = (String) order.elementAt(i);

                if (components.get(key) instanceof Paintable) {
                    paintable = (Paintable) components.get(key);
                    paintable.setSelected(true);
                    focusable = (focusable || (paintable.isSelected()));
                    paintable.setSelected(false);

                    if (focusable) {
                        break;
                    }
                }
            }

            if (!focusable) {
                return;
            }

            key = (String) order.elementAt(focusIndex);

            Object obj = components.get(key);

            if (obj instanceof Paintable) {
                ((Paintable) obj).setSelected(false);
            }

            // Java saves the left operand before evaluating the right side, so the inner decrement
            // is overwritten: from 3 the result is 3 + -1 = 2, and from 0 the decrement gives -1,
            // so the result is 0 + size-1, the last index.
            focusIndex += (--focusIndex < 0) ? (components.size() - 1) : (-1);
            key = (String) order.elementAt(focusIndex);
        } while (!(components.get(key) instanceof Paintable));

        paintable = (Paintable) components.get(key);
        paintable.setSelected(true);

        // Skips components that refuse selection by recursing, as focusNext does.
        if (!paintable.isSelected()) {
            focusPrevious();
        }
    }

    /**
     * Handles a key code for the focused component, moving the focus
     * according to the viewport's layout.
     */
    public final void setState(int keyCode) {

        Paintable comp = null;

        try {

            // A non-Paintable component at the focus index raises ClassCastException and an empty
            // container raises ArrayIndexOutOfBoundsException; both end the call with no effect.
            String key = (String) order.elementAt(focusIndex);
            comp = (Paintable) components.get(key);
        } catch (ClassCastException e) {
            return;
        } catch (ArrayIndexOutOfBoundsException e) {
            return;
        }

        // A component that consumes keys receives every code, including those that would otherwise
        // move focus.
        if (comp.consumesKeys()) {
            comp.handleKey(keyCode);

            return;
        }

        switch (keyCode) {
        // These three codes activate the focused component instead of moving focus.
        case -203:
        case 205:
        case 225:

            comp.activate(true);

            return;

        // For level 0 this group and the next move forwards unless startAngle exceeds sweepAngle,
        // following the reversed curve. Here the group moves backwards in levels 1, 2 and 6 to 10
        // and does nothing in levels 3 to 5.
        case 202:
        case 221:
            switch (viewport.level) {
            case 0:
                if (viewport.startAngle > viewport.sweepAngle) {
                    focusPrevious();
                } else {
                    focusNext();
                }
                break;
            case 1:
            case 2:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                focusPrevious();
            }
            break;

        // Acts in the row levels 3 to 5 but not in the column levels 6 to 8; level 10 turns it
        // into a forward move.
        case 204:
        case 223:
            switch (viewport.level) {
            case 0:
                if (viewport.startAngle > viewport.sweepAngle) {
                    focusPrevious();
                } else {
                    focusNext();
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
                focusPrevious();
                break;
            case 10:
                focusNext();
            }
            break;
        // Opposite of the previous group: forwards in levels 1 to 5 and 9, backwards in level 10,
        // nothing in levels 6 to 8.
        case 206:
        case 224:
            switch (viewport.level) {
            case 0:
                if (viewport.startAngle > viewport.sweepAngle) {
                    focusNext();
                } else {
                    focusPrevious();
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
                focusNext();
                break;
            case 10:
                focusPrevious();
            }
            break;
        // Opposite of the first group: forwards in levels 1, 2 and 6 to 10, nothing in levels 3 to
        // 5.
        case 208:
        case 222:
            switch (viewport.level) {
            case 0:
                if (viewport.startAngle > viewport.sweepAngle) {
                    focusNext();
                } else {
                    focusPrevious();
                }
                break;
            case 1:
            case 2:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                focusNext();

            }
            break;
        // Codes not listed are ignored.
        default:
            return;
        }
    }

    /**
     * Activates the components under the given point.
     */
    public final void setSize(int x, int y) {
        // Visits every component in hashtable order, so when several overlap the point each of
        // them is activated, in no fixed order.
        Enumeration elements = components.elements();

        while (elements.hasMoreElements()) {
            Component comp = (Component) elements.nextElement();

            // The hit box is half-open: the left and top edges count, the right and bottom edges
            // do not.
            if ((x >= comp.x) && (x < comp.x + comp.width) &&
                (y >= comp.y) && (y < comp.y + comp.height)) {
                // Picture components ignore the point.
                if (comp instanceof Picture) {
                } else {
                    try {
                        Paintable pnt = (Paintable) comp;
                        // A TextPanel2 has its selection toggled before it is activated.
                        if (comp instanceof TextPanel2) {
                            ((TextPanel2) comp).setSelected(!((TextPanel2) comp).
                                    isSelected());
                        }
                        pnt.activate(true);
                    } catch (ClassCastException e) {
                        // Skips this component and goes on with the ones not yet visited.
                        continue;
                    }
                }
            }
        }

    }
}
