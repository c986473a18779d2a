/*
 * Holds a named screen's components, lays the visible ones out inside a rectangular region on the
 * first paint, draws them each frame, and turns key and pointer input into presses or focus moves.
 * Components live in an id-keyed table plus an id list that keeps insertion order; layout,
 * painting order and focus all follow that list. paint wraps its work in the engine's beginFrame
 * and endFrame calls, and before drawing it pushes the container's selected screen and offsets to
 * the engine. handleKey either hands keys to the focused component or turns them into focus moves
 * whose direction depends on the layout type.
 */
package com.rennolix.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.DeviceDisplay;
import unnamed.GameEngine;

final class ScreenContainer
implements ComponentContainer {
    private int screenHeight;
    private int screenWidth;
    Timer timer;
    /**
     * Region and arrangement rule used for layout. The type starts as 2 in both constructors, and
     * x, y, width and height bound both placement and the paint clip.
     */
    LayoutSpec layout;
    private String name;
    /**
     * Lookup by id. It must stay in step with the id list below, because list indexes are resolved
     * through this table and focus wraps using this table's size.
     */
    private Hashtable components;
    /**
     * Insertion order of ids. It sets the layout order, the reverse of the paint order, and the
     * index space that focusIndex refers to.
     */
    private Vector componentIds;
    /**
     * Set after the first paint so positions are computed only once. Nothing in this class clears
     * it, so components added or made visible later are never placed.
     */
    private boolean laidOut;
    /**
     * Index into componentIds of the focused entry. If it points at a component that is not
     * focusable, handleKey drops every key that is not passed to it.
     */
    int focusIndex;
    /**
     * Both offsets are pushed to the engine on every paint; offsetY starts at the engine's top
     * offset.
     */
    private int offsetY;
    private int offsetX;
    ScreenListener listener;
    int delay;
    /**
     * When not null, this id is reapplied as the engine's current screen at the start of each
     * paint.
     */
    private String selectedId;

    public final String getName() {
        return this.name;
    }

    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Switches the engine's current screen at once and remembers the id, so paint switches to it
     * again on every frame.
     */
    public final void selectItem(String id) {
        this.selectedId = id;
        GameEngine.getInstance().setCurrentScreen(GameEngine.getInstance().findScreen(id));
    }

    /**
     * Needs the engine to have a current screen already, because its selected id is copied here.
     * The screen size is captured once and used to reset the clip in paint.
     */
    public ScreenContainer(String name) {
        this.name = name;
        this.screenWidth = DeviceDisplay.getInstance().getWidth();
        this.screenHeight = DeviceDisplay.getInstance().getHeight();
        this.components = new Hashtable();
        this.componentIds = new Vector();
        this.laidOut = false;
        this.layout = new LayoutSpec();
        this.layout.setType(2);
        this.focusIndex = 0;
        this.selectedId = GameEngine.getInstance().getCurrentScreen().getSelectedId();
        this.offsetX = 0;
        this.offsetY = GameEngine.getInstance().getTopOffset();
    }

    /**
     * Same setup as the single-argument constructor, but it also stores the delay.
     */
    public ScreenContainer(String name, int delay) {
        this.name = name;
        this.screenWidth = DeviceDisplay.getInstance().getWidth();
        this.screenHeight = DeviceDisplay.getInstance().getHeight();
        this.components = new Hashtable();
        this.componentIds = new Vector();
        this.laidOut = false;
        this.layout = new LayoutSpec();
        this.layout.setType(2);
        this.focusIndex = 0;
        this.delay = delay;
        this.selectedId = GameEngine.getInstance().getCurrentScreen().getSelectedId();
        this.offsetX = 0;
        this.offsetY = GameEngine.getInstance().getTopOffset();
    }

    /**
     * Runs the one-time layout check and then draws every component, all between the engine's
     * beginFrame and endFrame calls.
     */
    public final void paint(Graphics g) {
        GameEngine.getInstance().beginFrame();
        if (this.selectedId != null) {
            GameEngine.getInstance().setCurrentScreen(GameEngine.getInstance().findScreen(this.selectedId));
        }
        GameEngine.getInstance().setOffsetX(this.offsetX);
        GameEngine.getInstance().setOffsetY(this.offsetY);
        if (!this.laidOut) {
            // Only components that are visible at the first paint take part in layout; hidden ones
            // keep whatever position they had.
            Vector vector = new Vector();
            int visible = this.componentIds.size();
            for (int i = 0; i < visible; ++i) {
                String id = (String)this.componentIds.elementAt(i);
                Component component2 = (Component)this.components.get(id);
                if (!component2.visible) continue;
                vector.addElement(component2);
            }
            // Type 1 and any unknown type fall to default and leave all positions unchanged.
            switch (this.layout.type) {
                default: {
                    break;
                }
                case 0: {
                    // Type 0 centres each component on evenly spaced points of a track from start
                    // to end. With one component or none, nothing is placed. Example: start 0, end
                    // 100 and three components give step 50 and track points 0, 50 and 100.
                    if (vector.size() <= 1) break;
                    int step = (this.layout.end - this.layout.start) / (vector.size() - 1);
                    for (int i = 0; i < vector.size(); ++i) {
                        Component component = (Component)vector.elementAt(i);
                        // When start is not below end, the step is zero or negative and points are
                        // counted back from end. For start 100, end 0 and three components, the
                        // step is -50 and the points are 100, 50 and 0.
                        if (this.layout.start < this.layout.end) {
                            component.setPosition(this.layout.track.pointX(this.layout.start + i * step) - component.width / 2, this.layout.track.pointY(this.layout.start + i * step) - component.height / 2);
                            continue;
                        }
                        component.setPosition(this.layout.track.pointX(this.layout.end - (vector.size() - i - 1) * step) - component.width / 2, this.layout.track.pointY(this.layout.end - (vector.size() - i - 1) * step) - component.height / 2);
                    }
                    break;
                }
                case 2: {
                    // Type 2 keeps everything on a single line when the summed widths fit;
                    // otherwise it wraps into rows.
                    int totalWidth = 0;
                    for (int i = 0; i < vector.size(); ++i) {
                        totalWidth += ((Component)vector.elementAt(i)).width;
                    }
                    if (totalWidth <= this.layout.width) {
                        int used = 0;
                        for (int i = 0; i < vector.size(); ++i) {
                            Component component = (Component)vector.elementAt(i);
                            // A lone component is centred both ways. Several components are packed
                            // from the left edge and centred vertically, and gaps are added after
                            // that.
                            if (vector.size() < 2) {
                                component.setPosition(this.layout.x + (this.layout.width - component.width) / 2, this.layout.y + (this.layout.height - component.height) / 2);
                            } else {
                                component.setPosition(this.layout.x + used, this.layout.y + (this.layout.height - component.height) / 2);
                            }
                            used += component.width;
                        }
                        if (vector.size() <= 1) break;
                        // The leftover width is split into size+1 equal parts, and component i
                        // gets i+1 parts. Example: width 100 and two 20-wide components give used
                        // 40, gap 20 and offsets 20 and 40.
                        int gap = (this.layout.width - used) / (vector.size() + 1);
                        for (int i = 0; i < vector.size(); ++i) {
                            ((Component)vector.elementAt(i)).setOffset(gap * (i + 1), 0);
                        }
                        break;
                    }
                    // Too wide for one line: wrap into rows and spread each row horizontally
                    int rowX = 0;
                    int rowY = 0;
                    int rowHeight = 0;
                    int rows = 1;
                    Vector row = new Vector();
                    // Each component is first placed at the row cursor. If its right edge passes
                    // the region's right edge, the row built so far is spread out and this
                    // component starts a new row at the left, rowHeight lower. Example: width 100
                    // and three 40-wide components: the first row of two gets gap (100-80)/3 = 6
                    // and offsets 6 and 12, and the third component starts row two.
                    for (int i = 0; i < vector.size(); ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.x + rowX, this.layout.y + rowY);
                        if (component.x + component.width > this.layout.width + this.layout.x) {
                            int width = 0;
                            for (int i2 = 0; i2 < row.size(); ++i2) {
                                width += ((Component)row.elementAt(i2)).width;
                            }
                            // The same equal-gap split as the single-line case, applied only to
                            // the row that was just closed.
                            int n2 = (this.layout.width - width) / (row.size() + 1);
                            int visible3 = 0;
                            for (int i3 = 0; i3 < row.size(); ++i3) {
                                Component component3 = (Component)row.elementAt(i3);
                                component3.setOffset(n2 * ++visible3, 0);
                            }
                            row.removeAllElements();
                            row.addElement(component);
                            ++rows;
                            rowX = 0;
                            rowY += rowHeight;
                            component.setPosition(this.layout.x, this.layout.y + rowY);
                            rowHeight = 0;
                        } else {
                            row.addElement(component);
                        }
                        // Row height is the tallest component in the row. It is checked after a
                        // row break, so a new row starts from this component's height.
                        if (rowHeight < component.height) {
                            rowHeight = component.height;
                        }
                        rowX += component.width;
                        // On the last component the open row is spread out as well, because no
                        // overflow will close it. In the three-component example, the lone last
                        // component gets offset (100-40)/2 = 30.
                        if (i != vector.size() - 1) continue;
                        int width = 0;
                        for (int i2 = 0; i2 < row.size(); ++i2) {
                            width += ((Component)row.elementAt(i2)).width;
                        }
                        int n3 = (this.layout.width - width) / (row.size() + 1);
                        int n4 = 0;
                        for (int i3 = 0; i3 < row.size(); ++i3) {
                            Component component3 = (Component)row.elementAt(i3);
                            component3.setOffset(n3 * ++n4, 0);
                        }
                        row.removeAllElements();
                    }
                    if (vector.size() <= 1) break;
                    // The leftover height below the last row is split into rows+1 parts. rowIndex
                    // counts rows by spotting a y larger than the previous row's, so every
                    // component in row k gets k parts of vertical offset.
                    int rowGap = (this.layout.height - rowY - rowHeight) / (rows + 1);
                    int rowIndex = 1;
                    int lastY = this.layout.y;
                    for (int i = 0; i < vector.size(); ++i) {
                        Component component3 = (Component)vector.elementAt(i);
                        if (component3.y > lastY) {
                            ++rowIndex;
                            lastY = component3.y;
                        }
                        component3.setOffset(0, rowGap * rowIndex);
                    }
                    break;
                }
                // Types 3, 4 and 5 pack components left to right along the top, the vertical
                // middle or the bottom of the region, then justify them. The leftover width is
                // split into n-1 gaps, so the first component stays at the left edge. Example:
                // width 100 and three 20-wide components give used 60, gap 20 and offsets 0, 20
                // and 40.
                case 3: {
                    int used = 0;
                    int n = vector.size();
                    for (int i = 0; i < n; ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.x + used, this.layout.y);
                        used += component.width;
                    }
                    if (n <= 1) break;
                    int gap = (this.layout.width - used) / (n - 1);
                    for (int i = 0; i < n; ++i) {
                        ((Component)vector.elementAt(i)).setOffset(gap * i, 0);
                    }
                    break;
                }
                // Like type 3, but each component is centred vertically in the region.
                case 4: {
                    int used = 0;
                    for (int i = 0; i < vector.size(); ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.x + used, this.layout.y + (this.layout.height - component.height) / 2);
                        used += component.width;
                    }
                    if (vector.size() <= 1) break;
                    int gap = (this.layout.width - used) / (vector.size() - 1);
                    for (int i = 0; i < vector.size(); ++i) {
                        ((Component)vector.elementAt(i)).setOffset(gap * i, 0);
                    }
                    break;
                }
                // Like type 3, but each component sits on the region's bottom edge.
                case 5: {
                    int used = 0;
                    for (int i = 0; i < vector.size(); ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.x + used, this.layout.y + (this.layout.height - component.height));
                        used += component.width;
                    }
                    if (vector.size() <= 1) break;
                    int gap = (this.layout.width - used) / (vector.size() - 1);
                    for (int i = 0; i < vector.size(); ++i) {
                        ((Component)vector.elementAt(i)).setOffset(gap * i, 0);
                    }
                    break;
                }
                // Types 6, 7 and 8 are the column versions. Components are stacked top to bottom
                // against the left edge, centred, or against the right edge, and the leftover
                // height is split into n-1 gaps.
                case 6: {
                    int used = 0;
                    int n = vector.size();
                    for (int i = 0; i < n; ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.x, this.layout.y + used);
                        used += component.height;
                    }
                    if (n <= 1) break;
                    int gap = (this.layout.height - used) / (n - 1);
                    for (int i = 0; i < n; ++i) {
                        ((Component)vector.elementAt(i)).setOffset(0, gap * i);
                    }
                    break;
                }
                // Column centred horizontally in the region.
                case 7: {
                    int used = 0;
                    int n = vector.size();
                    for (int i = 0; i < n; ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.x + (this.layout.width - component.width) / 2, this.layout.y + used);
                        used += component.height;
                    }
                    if (n <= 1) break;
                    int gap = (this.layout.height - used) / (n - 1);
                    for (int i = 0; i < n; ++i) {
                        ((Component)vector.elementAt(i)).setOffset(0, gap * i);
                    }
                    break;
                }
                // Column aligned to the region's right edge.
                case 8: {
                    int used = 0;
                    int n = vector.size();
                    for (int i = 0; i < n; ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.x + this.layout.width - component.width, this.layout.y + used);
                        used += component.height;
                    }
                    if (n <= 1) break;
                    int gap = (this.layout.height - used) / (n - 1);
                    for (int i = 0; i < n; ++i) {
                        ((Component)vector.elementAt(i)).setOffset(0, gap * i);
                    }
                    break;
                }
                // Diagonal from top-left to bottom-right. Positions step by each component's width
                // and height. The first component is then pinned to the top-left corner and the
                // last to the bottom-right corner, and only the components before the last get the
                // spreading offsets.
                case 9: {
                    int usedX = 0;
                    int usedY = 0;
                    for (int i = 0; i < vector.size(); ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.x + usedX, this.layout.y + usedY);
                        usedX += component.width;
                        usedY += component.height;
                    }
                    ((Component)vector.firstElement()).setPosition(this.layout.x, this.layout.y);
                    Component last = (Component)vector.lastElement();
                    last.setPosition(this.layout.width + this.layout.x - last.width, this.layout.height + this.layout.y - last.height);
                    if (vector.size() <= 1) break;
                    int gapX = (this.layout.width - usedX) / (vector.size() - 1);
                    int gapY = (this.layout.height - usedY) / (vector.size() - 1);
                    for (int i = 0; i < vector.size() - 1; ++i) {
                        ((Component)vector.elementAt(i)).setOffset(gapX * i, gapY * i);
                    }
                    break;
                }
                // Mirror of type 9, running from the top-right corner leftward and down. The last
                // component is pinned to the bottom-left corner, and the x offsets are negative so
                // spacing grows leftward.
                case 10: {
                    int usedX = 0;
                    int usedY = 0;
                    for (int i = 0; i < vector.size(); ++i) {
                        Component component = (Component)vector.elementAt(i);
                        component.setPosition(this.layout.width + this.layout.x - component.width - usedX, this.layout.y + usedY);
                        usedX += component.width;
                        usedY += component.height;
                    }
                    Component last = (Component)vector.lastElement();
                    last.setPosition(this.layout.x, this.layout.height + this.layout.y - last.height);
                    if (vector.size() <= 1) break;
                    int gapX = (this.layout.width - usedX) / (vector.size() - 1);
                    int gapY = (this.layout.height - usedY) / (vector.size() - 1);
                    for (int i = 0; i < vector.size() - 1; ++i) {
                        ((Component)vector.elementAt(i)).setOffset(-gapX * i, gapY * i);
                    }
                    break;
                }
            }
            // Set even for types that place nothing, so the layout pass never runs again.
            this.laidOut = true;
        }
        // Painted from the last added to the first, so the first-added component is drawn last and
        // ends up on top.
        for (int i = this.componentIds.size() - 1; i >= 0; --i) {
            String id = (String)this.componentIds.elementAt(i);
            Component component = (Component)this.components.get(id);
            // Visible components are clipped to the layout region, except in type 1. Invisible
            // ones still have paint called under the current clip, and the full-screen clip is
            // restored only after a visible one.
            if (component.visible && this.layout.type != 1) {
                g.setClip(this.layout.x, this.layout.y, this.layout.width, this.layout.height);
            }
            component.paint(g);
            if (!component.visible) continue;
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
        GameEngine.getInstance().endFrame();
    }

    /**
     * A repeated id throws a RuntimeException before either collection is changed.
     */
    public final void addComponent(Component component) {
        if (this.components.containsKey(component.id)) {
            throw new RuntimeException("Another component with the same ID exists.");
        }
        this.components.put(component.id, component);
        this.componentIds.addElement(component.id);
        // A new focusable component is focused, and then focusNext moves on from it with wrapping.
        // Example: adding B after a focusable A sets focusIndex to 1; focusNext then unfocuses B
        // and lands on A at index 0, so the earliest focusable component ends up focused.
        if (component instanceof FocusableComponent) {
            this.focusIndex = this.components.size() - 1;
            ((FocusableComponent)component).setFocused(true);
            this.focusNext();
        }
    }

    public final Component getComponent(String id) {
        return (Component)this.components.get(id);
    }

    /**
     * n is an index in insertion order; an index out of range throws from Vector.
     */
    public final Component getComponentAt(int n) {
        String id = (String)this.componentIds.elementAt(n);
        return (Component)this.components.get(id);
    }

    public final int componentCount() {
        return this.components.size();
    }

    /**
     * Moves focus to the next component in insertion order whose isFocusable returns true,
     * wrapping past the end. Entries that are not focusable are stepped over.
     */
    public final void focusNext() {
        do {
            // The pre-scan checks whether any component accepts focus, calling isFocusable while
            // that component is briefly marked focused. If none accepts, the method returns, so
            // the outer loop cannot spin forever.
            boolean found = false;
            int componentCount = this.components.size();
            int i = 0;
            while (i < componentCount) {
                String id = (String)this.componentIds.elementAt(i);
                if (!(this.components.get(id) instanceof FocusableComponent)) {
                    ++i;
                    continue;
                }
                FocusableComponent component = (FocusableComponent)this.components.get(id);
                component.setFocused(true);
                if (component.isFocusable()) {
                    found = true;
                }
                component.setFocused(false);
                if (found) break;
                ++i;
            }
            if (!found) {
                return;
            }
            // The current entry is unfocused before stepping, so it does not stay focused
            // alongside the new one.
            String id = (String)this.componentIds.elementAt(this.focusIndex);
            Object o = this.components.get(id);
            if (o instanceof FocusableComponent) {
                ((FocusableComponent)o).setFocused(false);
            }
            ++this.focusIndex;
            // Wraps from the last index back to 0. A component that refuses focus stays marked
            // focused only until the top of the next round, which unfocuses it.
            this.focusIndex %= this.components.size();
            id = (String)this.componentIds.elementAt(this.focusIndex);
            if (!(this.components.get(id) instanceof FocusableComponent)) continue;
            FocusableComponent component = (FocusableComponent)this.components.get(id);
            component.setFocused(true);
            if (component.isFocusable()) break;
        } while (true);
    }

    /**
     * Mirror of focusNext: it steps backward and wraps from index 0 to the last index.
     */
    private void focusPrevious() {
        do {
            boolean found = false;
            int componentCount = this.components.size();
            int i = 0;
            while (i < componentCount) {
                String id = (String)this.componentIds.elementAt(i);
                if (!(this.components.get(id) instanceof FocusableComponent)) {
                    ++i;
                    continue;
                }
                FocusableComponent component = (FocusableComponent)this.components.get(id);
                component.setFocused(true);
                if (component.isFocusable()) {
                    found = true;
                }
                component.setFocused(false);
                if (found) break;
                ++i;
            }
            if (!found) {
                return;
            }
            String id = (String)this.componentIds.elementAt(this.focusIndex);
            Object o = this.components.get(id);
            if (o instanceof FocusableComponent) {
                ((FocusableComponent)o).setFocused(false);
            }
            --this.focusIndex;
            if (this.focusIndex < 0) {
                this.focusIndex = this.components.size() - 1;
            }
            id = (String)this.componentIds.elementAt(this.focusIndex);
            if (!(this.components.get(id) instanceof FocusableComponent)) continue;
            FocusableComponent component = (FocusableComponent)this.components.get(id);
            component.setFocused(true);
            if (component.isFocusable()) break;
        } while (true);
    }

    /**
     * While the focused component is engaged, it receives the whole key. Otherwise the key either
     * presses that component or moves focus.
     */
    public final void handleKey(int keyevent) {
        FocusableComponent component;
        try {
            String id = (String)this.componentIds.elementAt(this.focusIndex);
            component = (FocusableComponent)this.components.get(id);
        }
        catch (ClassCastException ex) {
            return;
        }
        if (component.isEngaged()) {
            component.handleKey(keyevent);
            return;
        }
        switch (keyevent) {
            // These three codes press the focused component.
            case -203: 
            case 205: 
            case 225: {
                component.setPressed(true);
                break;
            }
            case 204: 
            case 223: {
                // The 204/223 pair steps backward on types 1 to 5 and 9, and forward on type 10,
                // whose layout runs right to left. On a track it follows the track's direction,
                // and the column types 6 to 8 ignore it.
                switch (this.layout.type) {
                    default: {
                        break;
                    }
                    case 0: {
                        if (this.layout.start <= this.layout.end) {
                            this.focusNext();
                            break;
                        }
                        this.focusPrevious();
                        break;
                    }
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: 
                    case 9: {
                        this.focusPrevious();
                        break;
                    }
                    case 10: {
                        this.focusNext();
                    }
                }
                break;
            }
            case 202: 
            case 221: {
                // The 202/221 pair steps backward on types 1, 2 and 6 to 10, and the row types 3
                // to 5 ignore it. On a track it behaves like 204/223.
                switch (this.layout.type) {
                    default: {
                        break;
                    }
                    case 0: {
                        if (this.layout.start <= this.layout.end) {
                            this.focusNext();
                            break;
                        }
                        this.focusPrevious();
                        break;
                    }
                    case 1: 
                    case 2: 
                    case 6: 
                    case 7: 
                    case 8: 
                    case 9: 
                    case 10: {
                        this.focusPrevious();
                    }
                }
                break;
            }
            case 206: 
            case 224: {
                // The 206/224 pair is the forward counterpart of 204/223, with type 10 reversed
                // again. On a track it moves opposite to 204/223, stepping forward only when start
                // is above end.
                switch (this.layout.type) {
                    default: {
                        break;
                    }
                    case 0: {
                        if (this.layout.start > this.layout.end) {
                            this.focusNext();
                            break;
                        }
                        this.focusPrevious();
                        break;
                    }
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: 
                    case 9: {
                        this.focusNext();
                        break;
                    }
                    case 10: {
                        this.focusPrevious();
                    }
                }
                break;
            }
            case 208: 
            case 222: {
                // The 208/222 pair is the forward counterpart of 202/221 and behaves like 206/224
                // on a track.
                switch (this.layout.type) {
                    default: {
                        break;
                    }
                    case 0: {
                        if (this.layout.start > this.layout.end) {
                            this.focusNext();
                            break;
                        }
                        this.focusPrevious();
                        break;
                    }
                    case 1: 
                    case 2: 
                    case 6: 
                    case 7: 
                    case 8: 
                    case 9: 
                    case 10: {
                        this.focusNext();
                    }
                }
            }
        }
    }

    /**
     * Hit-tests every component against its half-open rectangle, in the hashtable's enumeration
     * order rather than insertion order. Each hit that is not static is pressed, so overlapping
     * components can be pressed together.
     */
    public final void handlePointer(int x, int y) {
        Enumeration enumeration = this.components.elements();
        while (enumeration.hasMoreElements()) {
            Component o = (Component)enumeration.nextElement();
            boolean flag = false;
            if (x >= o.x && x < o.x + o.width && y >= o.y && y < o.y + o.height) {
                flag = true;
            }
            if (!flag || o instanceof StaticComponent) continue;
            try {
                FocusableComponent component = (FocusableComponent)o;
                // Toggles flip their checked state before being pressed.
                if (o instanceof ToggleComponent) {
                    ((ToggleComponent)o).setChecked(!((ToggleComponent)o).isChecked());
                }
                component.setPressed(true);
            }
            catch (ClassCastException ex) {
                return;
            }
        }
    }
}
