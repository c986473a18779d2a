package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.manager.IActionListener;
import com.rennolix.efw.text.TextWriter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Models a screen which contains UI Components that are inserted to the screen.
 *
 */
public class Screen implements IScreen {
    /**
     * Maps component id to component. componentsOrder holds the same ids in insertion order and
     * drives layout, painting and selection.
     */
    private Hashtable components;
    private Vector componentsOrder;
    private boolean isPosSetted;
    protected final int width, height;
    String id;
    int selectedComponentId;
    Layout layout;
    int autoActionDelay;
    IActionListener actionListener;
    private String fontName;
    private int textOrientation;
    private int writerType;
    Timer autoTimer;
    /**
     * This is the number of autoPos components found in the last layout pass.
     */
    int autoPosCompSize;

    boolean sliding;
    int slideRegionW;
    int slideRegionH;

    private int longRangeSpeed;
    private int closeRangeSpeed;

    /** Supports touch behaviour or not. */
    static boolean touchSupported = false;

    /**
     * Sets the touch support state for the screen
     * @param touchSupported supports touch or not
     */
    public static void setTouchSupported(boolean touchSupported) {
        Screen.touchSupported = touchSupported;
    }

    /**
     * Returns touch support state
     * @return support state
     */
    public static boolean isTouchSupported() {
        return touchSupported;
    }

    /**
     * Initializes screen object
     * @param id id of the screen
     */
    public Screen(String id) {
        this(id, 0);
        longRangeSpeed=10;
        closeRangeSpeed=3;
    }

    /**
     * Creates a new Screen instance with the specified id and autoActionDelay.
     *
     * @param id The id of the screen
     * @param autoActionDelay The delay in milliseconds before the screen's auto-action is triggered
     */
    public Screen(String id, int autoActionDelay) {
        this.id = id;
        // Size is taken once from the current resolution, and later resolution changes are not
        // reflected.
        this.width = ResolutionHandler.getInstance().getCurrentWidth();
        this.height = ResolutionHandler.getInstance().getCurrentHeight();
        components = new Hashtable();
        componentsOrder = new Vector();
        isPosSetted = false;
        layout = new Layout();
        // Type 2 is the flowing row layout in initPositions.
        layout.setType(Layout.VERTICAL_HORIZONTAL_FLOW);
        selectedComponentId = 0;

        // This starts from the TextWriter's current font and writer type. paint reapplies them
        // each frame.
        fontName = TextWriter.getInstance().getFont().getFontName();
        textOrientation = 0;
        writerType = TextWriter.getInstance().getWriterType();

        longRangeSpeed=10;
        closeRangeSpeed=3;
        
        this.autoActionDelay = autoActionDelay;
    }

    /**
     * Activates the auto-action for this screen.
     * If the auto-action delay is not set or is less than or equal to 0, the method does nothing.
     * Otherwise, a new Timer is created and scheduled to perform the specified auto-action after the specified delay.
     */
    public void activateAutoAction() {
        if (autoActionDelay <= 0) {
            return;
        }
        // The task fires once, after the delay, on the Timer's own thread rather than the paint
        // thread. actionListener is read when it fires, so a listener set after activation is
        // still called.
        autoTimer = new Timer();
        autoTimer.schedule(new TimerTask() {
            public void run() {
                if (actionListener != null) {
                    actionListener.actionPerformed();
                }
            }
        }, autoActionDelay);
    }


    /**
     * Cancels the automatic action timer.
     * If the timer is currently running, it is cancelled.
     * The timer is then set to null.
     */
    public void cancelAutoAction() {
        // This is safe to call when no timer was started.
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        autoTimer = null;
    }

    /**
     * Returns the action listener.
     *
     * @return the action listener
     */
    public IActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Sets the action listener.
     *
     * @param actionListener the action listener
     */
    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns the id of the object.
     *
     * @return the id of the object
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the writer type this screen applies to the TextWriter when painting.
     *
     * @return the writer type as an integer
     */
    public int getWriterType() {
        return writerType;
    }

    /**
     * Sets the writer type this screen applies to the TextWriter when painting.
     *
     * @param writerType the writer type to be set
     */
    public void setWriterType(int writerType) {
        this.writerType = writerType;
    }

    /**
     * Sets the text orientation this screen applies to the TextWriter when painting.
     *
     * @param textOrientation the text orientation to be set
     */
    public void setTextOrientation(int textOrientation) {
        this.textOrientation = textOrientation;
    }

    /**
     * Returns the text orientation of the writer.
     *
     * @return The text orientation as an integer.
     */
    public int getTextOrientation() {
        return textOrientation;
    }

    /**
     * Returns the name of the font.
     *
     * @return the name of the font
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * Sets the name of the font to be used by the TextWriter.
     *
     * @param fontName the name of the font to be set
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
        // This applies the font to the shared TextWriter at once as well as storing it for later
        // paints.
        TextWriter.getInstance().setFont(TextWriter.getInstance().getFont(fontName));
    }

    /**
     * Gets the layout object.
     *
     * @return The layout object.
     */
    public Layout getLayout() {
        return layout;
    }

    /**
     * Sets the layout of the object.
     *
     * @param layout The layout to be set
     */
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    /**
     * Clears the components and their order.
     */
    public void clear() {
        // Resetting the flag makes the next paint lay out whatever children are added afterwards.
        isPosSetted = false;
        components.clear();
        componentsOrder.removeAllElements();
    }

    /**
     * Initializes the positions of the components based on the layout type.
     * Sets the isPosSetted flag to true.
     */
    private void initPositions() {
        Vector autoPosComponents = new Vector();
        int componentsOrderSize = componentsOrder.size();

        // Checking autoPos components before initial position setting
        for (int i = 0; i < componentsOrderSize; i++) {
            String compID = (String) componentsOrder.elementAt(i);
            Component comp = (Component) components.get(compID);
            if (comp.autoPos) {
                autoPosComponents.addElement(comp);
            }
        }

        autoPosCompSize = autoPosComponents.size();
        // Variables declared in earlier cases (rowCount, spaceX, spaceY, totalWidth, totalHeight,
        // autoPosCompSize) are in scope for the rest of the switch block. Later cases reassign
        // them before use. From case TABLE on, autoPosCompSize is the local declared there, not the
        // field set above.
        switch (layout.type) {
            case Layout.ELLIPTICAL:
                if (autoPosComponents.size() > 1) {
                    // Example: start 0, end 180, 4 components gives steps of 60, so the angles are
                    // 0, 60, 120 and 180. Each component is centred on its ellipse point. With 0
                    // or 1 autoPos components nothing is placed.
                    int angleSteps = (layout.endAngle - layout.startAngle) / (autoPosComponents.size() - 1);
                    for (int i = 0; i < autoPosComponents.size(); i++) {
                        Component component = (Component) autoPosComponents.elementAt(i);
                        // With integer steps, one end may fall short. Start 0, end 100, n 4 gives
                        // 0, 33, 66, 99. When startAngle > endAngle the step is negative and
                        // counting back from endAngle lands on it exactly. Either way the smaller
                        // angle is hit exactly.
                        if (layout.startAngle < layout.endAngle) {
                            component.setPosition(layout.ellipse.getX(layout.startAngle + i * angleSteps) - component.getWidth() / 2,
                                    layout.ellipse.getY(layout.startAngle + i * angleSteps) - component.getHeight() / 2);
                        } else {
                            component.setPosition(layout.ellipse.getX(layout.endAngle - (autoPosComponents.size() - i - 1) * angleSteps) - component.getWidth() / 2,
                                    layout.ellipse.getY(layout.endAngle - (autoPosComponents.size() - i - 1) * angleSteps) - component.getHeight() / 2);
                        }
                    }
                }
                break;
            case Layout.TABLE:
                int rowCount = layout.getTableRowCount();
                int columnCount = layout.getTableColumnCount();
                // rowCount and columnCount must be non-zero. Cells fill row by row. Components
                // beyond rowCount * columnCount get no position.
                int horizontalSpace = layout.areaWidth / columnCount;
                int verticalSpace = layout.areaHeigth / rowCount;
                int autoPosCompSize = autoPosComponents.size();
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        if (j + columnCount * i < autoPosCompSize) {
                            int x = layout.areaX + j * horizontalSpace;
                            int y = layout.areaY + i * verticalSpace;
                            Component component = (Component) autoPosComponents.elementAt(j + columnCount * i);
                            component.setPosition(x, y);
                        }
                    }
                }
                // Move columns
                for (int j = 0; j < columnCount; j++) {
                    int maxWidth = 0;

                    for (int i = 0; i < rowCount; i++) {
                        if (j + (i * columnCount) < autoPosCompSize) {
                            Component component = (Component) autoPosComponents.elementAt(j + (i * columnCount));
                            int widthA = component.getWidth();

                            if (widthA > maxWidth) {
                                maxWidth = widthA;
                            }
                        }
                    }

                    for (int k = j + 1; k < columnCount; k++) {
                        for (int i = 0; i < rowCount; i++) {
                            if (k + (i * columnCount) < autoPosCompSize) {
                                Component component = (Component) autoPosComponents.elementAt(k + (i * columnCount));
                                component.move(maxWidth - horizontalSpace + TextWriter.getInstance().getTextWidth(" "), 0);
                            }
                        }
                    }
                }
                break;
            case Layout.VERTICAL_HORIZONTAL_FLOW:
                int totalWidth2 = 0;
                for (int i = 0; i < autoPosComponents.size(); i++) {
                    Component c = (Component) autoPosComponents.elementAt(i);
                    totalWidth2 = c.getWidth() + totalWidth2;
                }

                // All components fit into a single row
                if (totalWidth2 <= layout.getAreaWidth()) {
                    int spaceX = layout.getAreaX();
                    int totalWidth = 0;
                    int totalHeight = 0;
                    for (int i = 0; i < autoPosComponents.size(); i++) {
                        Component c = (Component) autoPosComponents.elementAt(i);
                        // A lone component is centred in the area both ways. Otherwise components
                        // are packed left to right and centred vertically, and then spread below.
                        if (autoPosComponents.size() < 2) {
                            c.setPosition(layout.getAreaX() + (layout.getAreaWidth() - c.getWidth()) / 2,
                                    layout.getAreaY() + (layout.getAreaHeigth() - c.getHeight()) / 2);
                        } else {
                            c.setPosition(layout.getAreaX() + totalWidth,
                                    layout.getAreaY() + (layout.getAreaHeigth() - c.getHeight()) / 2);
                        }
                        totalWidth = c.getWidth() + totalWidth;
                        totalHeight = c.getHeight() + totalHeight;
                    }
                    if (autoPosComponents.size() > 1) {
                        // The gap uses n + 1 so the two outer margins equal the inner gaps. Area
                        // width 100 with three 20-wide components gives gap 10 and x = 10, 40, 70.
                        spaceX = (layout.getAreaWidth() - totalWidth) / (autoPosComponents.size() + 1);
                        for (int i = 0; i < autoPosComponents.size(); i++) {
                            Component c = (Component) autoPosComponents.elementAt(i);
                            c.move(spaceX * (i + 1), 0);
                        }
                    }
                    break;
                }

                // Components are wrapped into several rows
                int spaceX = layout.getAreaX();
                int spaceY = layout.getAreaY();
                int totalWidth = 0;
                int totalHeight = 0;
                int maxHeightPerRow = 0;
                rowCount = 1;
                Vector temp = new Vector();
                for (int i = 0; i < autoPosComponents.size(); i++) {
                    Component c = (Component) autoPosComponents.elementAt(i);
                    c.setPosition(layout.getAreaX() + totalWidth, layout.getAreaY() + totalHeight);
                    // A component whose right edge passes the area's right edge closes the current
                    // row. That row is spread like the single-row case, and the component starts
                    // the next row. The new row goes below the tallest component of the previous
                    // row.
                    if (c.getX() + c.getWidth() > layout.getAreaWidth() + layout.getAreaX()) {
                        if (temp != null) {
                            // Spread the finished row horizontally
                            int tempWidth = 0;
                            for (int j = 0; j < temp.size(); j++) {
                                Component t = (Component) temp.elementAt(j);
                                tempWidth += t.getWidth();
                            }
                            spaceX = (layout.getAreaWidth() - tempWidth) / (temp.size() + 1);
                            int rowItemCount = 0;
                            for (int j = 0; j < temp.size(); j++) {
                                Component t = (Component) temp.elementAt(j);
                                rowItemCount++;
                                t.move(spaceX * rowItemCount, 0);
                            }
                            temp.removeAllElements();
                            temp.addElement(c);
                            spaceX = 0;
                            tempWidth = 0;
                        }
                        rowCount++;
                        totalWidth = 0;
                        totalHeight += maxHeightPerRow;
                        c.setPosition(layout.getAreaX() + totalWidth, layout.getAreaY() + totalHeight);
                        maxHeightPerRow = 0;
                    } else {
                        temp.addElement(c);
                    }
                    if (maxHeightPerRow < c.getHeight()) {
                        maxHeightPerRow = c.getHeight();
                    }
                    totalWidth = c.getWidth() + totalWidth;
                    // The last row is never closed by an overflow, so it is spread here.
                    if (i == autoPosComponents.size() - 1 && temp != null) {
                        // Spread the last row horizontally
                        int tempWidth = 0;
                        for (int j = 0; j < temp.size(); j++) {
                            Component t = (Component) temp.elementAt(j);
                            tempWidth += t.getWidth();
                        }
                        spaceX = (layout.getAreaWidth() - tempWidth) / (temp.size() + 1);
                        int rowItemCount = 0;
                        for (int j = 0; j < temp.size(); j++) {
                            Component t = (Component) temp.elementAt(j);
                            rowItemCount++;
                            t.move(spaceX * rowItemCount, 0);
                        }
                        temp.removeAllElements();
                    }
                }
                // Spread the rows vertically
                if (autoPosComponents.size() > 1) {
                    // totalHeight covers only the finished rows, so the last row's height is
                    // subtracted separately. Rows are recognised by a rising y, which holds
                    // because rows were laid out top to bottom in order. Row r moves down r *
                    // spaceY.
                    spaceY = (layout.getAreaHeigth() - totalHeight - maxHeightPerRow) / (rowCount + 1);
                    rowCount = 1;
                    int currentHeight = layout.getAreaY();
                    for (int i = 0; i < autoPosComponents.size(); i++) {
                        Component c = (Component) autoPosComponents.elementAt(i);
                        if (c.getY() > currentHeight) {
                            rowCount++;
                            currentHeight = c.getY();
                        }
                        c.move(0, spaceY * rowCount);
                    }
                }
                break;
            case Layout.HORIZONTAL_TOP:
                spaceX = 0;
                totalWidth = 0;
                autoPosCompSize = autoPosComponents.size();
                for (int i = 0; i < autoPosCompSize; i++) {
                    Component comp = (Component) autoPosComponents.elementAt(i);
                    comp.setPosition(layout.areaX + totalWidth,
                            layout.areaY);
                    totalWidth = comp.width + totalWidth;
                }
                if (autoPosCompSize > 1) {
                    // The first component is flush with the left edge and the last flush with the
                    // right, so the gap is divided by n - 1. Area width 100 with three 20-wide
                    // components gives gap 20 and x = 0, 40, 80. If the components are wider than
                    // the area, the gap is negative and they overlap. Case 3 aligns to the top, 4
                    // centres vertically, and 5 aligns to the bottom.
                    spaceX = (layout.areaWidth - totalWidth) / (autoPosCompSize - 1);
                    for (int i = 0; i < autoPosCompSize; i++) {
                        Component comp = (Component) autoPosComponents.elementAt(i);
                        comp.move(spaceX * i, 0);
                    }
                }
                break;
            case Layout.HORIZONTAL_CENTER:
                spaceX = 0;
                totalWidth = 0;
                for (int i = 0; i < autoPosComponents.size(); i++) {
                    Component c = (Component) autoPosComponents.elementAt(i);
                    c.setPosition(layout.getAreaX() + totalWidth,
                            layout.getAreaY() + (layout.getAreaHeigth() - c.getHeight()) / 2);
                    totalWidth = c.getWidth() + totalWidth;
                }
                if (autoPosComponents.size() > 1) {
                    spaceX = (layout.getAreaWidth() - totalWidth) / (autoPosComponents.size() - 1);
                    for (int i = 0; i < autoPosComponents.size(); i++) {
                        Component c = (Component) autoPosComponents.elementAt(i);
                        c.move(spaceX * i, 0);
                    }
                }
                break;
            case Layout.HORIZONTAL_BOTTOM:
                spaceX = 0;
                totalWidth = 0;
                for (int i = 0; i < autoPosComponents.size(); i++) {
                    Component c = (Component) autoPosComponents.elementAt(i);
                    c.setPosition(layout.getAreaX() + totalWidth,
                            layout.getAreaY() + (layout.getAreaHeigth() - c.getHeight()));
                    totalWidth = c.getWidth() + totalWidth;
                }
                if (autoPosComponents.size() > 1) {
                    spaceX = (layout.getAreaWidth() - totalWidth) / (autoPosComponents.size() - 1);
                    for (int i = 0; i < autoPosComponents.size(); i++) {
                        Component c = (Component) autoPosComponents.elementAt(i);
                        c.move(spaceX * i, 0);
                    }
                }
                break;
            case Layout.VERTICAL_LEFT:
                spaceY = 0;
                totalHeight = 0;
                autoPosCompSize = autoPosComponents.size();
                for (int i = 0; i < autoPosCompSize; i++) {
                    Component component = (Component) autoPosComponents.elementAt(i);
                    component.setPosition(layout.areaX, layout.areaY + totalHeight);
                    totalHeight = component.height + totalHeight;
                }
                if (autoPosCompSize > 1) {
                    // This is the vertical counterpart: first at the top, last at the bottom, gap
                    // divided by n - 1. Case 6 aligns left, 7 centres horizontally, and 8 aligns
                    // right.
                    spaceY = (layout.areaHeigth - totalHeight) / (autoPosCompSize - 1);
                    for (int i = 0; i < autoPosCompSize; i++) {
                        Component component = (Component) autoPosComponents.elementAt(i);
                        component.move(0, spaceY * i);
                    }
                }

                break;
            case Layout.VERTICAL_CENTER:
                spaceY = 0;
                totalHeight = 0;
                autoPosCompSize = autoPosComponents.size();
                for (int i = 0; i < autoPosCompSize; i++) {
                    Component component = (Component) autoPosComponents.elementAt(i);
                    component.setPosition(layout.areaX + (layout.areaWidth - component.width) / 2,
                            layout.areaY  + totalHeight);
                    totalHeight = component.height + totalHeight;
                }
                if (autoPosCompSize > 1) {
                    spaceY = (layout.areaHeigth - totalHeight) / (autoPosCompSize - 1);
                    for (int i = 0; i < autoPosCompSize; i++) {
                        Component component = (Component) autoPosComponents.elementAt(i);
                        component.move(0, spaceY * i);
                    }
                }
                break;
            case Layout.VERTICAL_RIGHT:
                spaceY = 0;
                totalHeight = 0;
                autoPosCompSize = autoPosComponents.size();
                for (int i = 0; i < autoPosCompSize; i++) {
                    Component comp = (Component) autoPosComponents.elementAt(i);
                    comp.setPosition(layout.areaX + layout.areaWidth - comp.width,
                            layout.areaY + totalHeight);
                    totalHeight = comp.getHeight() + totalHeight;
                }
                if (autoPosCompSize > 1) {
                    spaceY = (layout.getAreaHeigth() - totalHeight) / (autoPosCompSize - 1);
                    for (int i = 0; i < autoPosCompSize; i++) {
                        Component comp = (Component) autoPosComponents.elementAt(i);
                        comp.move(0, spaceY * i);
                    }
                }
                break;
            case Layout.DIAGONAL_LEFT:
                totalWidth = 0;
                totalHeight = 0;
                for (int i = 0; i < autoPosComponents.size(); i++) {
                    Component comp = (Component) autoPosComponents.elementAt(i);
                    comp.setPosition(layout.getAreaX() + totalWidth, layout.getAreaY() + totalHeight);
                    totalWidth = comp.getWidth() + totalWidth;
                    totalHeight = comp.getHeight() + totalHeight;
                }
                // The first and last components are pinned to the top-left and bottom-right
                // corners of the area. The move loop stops before the last component so it stays
                // pinned. The others step by spX and spY each.
                if (autoPosComponents.isEmpty()) {
                    break;
                }
                Component compFirst = (Component) autoPosComponents.firstElement();
                compFirst.setPosition(layout.getAreaX(), layout.getAreaY());

                Component comp = (Component) autoPosComponents.lastElement();
                comp.setPosition(layout.getAreaWidth() + layout.getAreaX() - comp.getWidth(),
                        layout.getAreaHeigth() + layout.getAreaY() - comp.getHeight());
                if (autoPosComponents.size() > 1) {
                    int spX = (layout.getAreaWidth() - totalWidth) / (autoPosComponents.size() - 1);
                    int spY = (layout.getAreaHeigth() - totalHeight) / (autoPosComponents.size() - 1);
                    for (int i = 0; i < autoPosComponents.size() - 1; i++) {
                        Component comp1 = (Component) autoPosComponents.elementAt(i);
                        comp1.move(spX * i, spY * i);
                    }
                }
                break;
            case Layout.DIAGONAL_RIGHT:
                totalWidth = 0;
                totalHeight = 0;
                for (int i = 0; i < autoPosComponents.size(); i++) {
                    Component comp1 = (Component) autoPosComponents.elementAt(i);
                    comp1.setPosition(layout.getAreaWidth() + layout.getAreaX() - comp1.getWidth() - totalWidth,
                            layout.getAreaY() + totalHeight);
                    totalWidth = comp1.getWidth() + totalWidth;
                    totalHeight = comp1.getHeight() + totalHeight;
                }
                // This mirrors case DIAGONAL_LEFT, running from top-right to bottom-left. x is stepped by -spX
                // for that reason.
                if (autoPosComponents.isEmpty()) {
                    break;
                }
                Component compLast = (Component) autoPosComponents.lastElement();
                compLast.setPosition(layout.getAreaX(),
                        layout.getAreaHeigth() + layout.getAreaY() - compLast.getHeight());
                if (autoPosComponents.size() > 1) {
                    int spX = (layout.getAreaWidth() - totalWidth) / (autoPosComponents.size() - 1);
                    int spY = (layout.getAreaHeigth() - totalHeight) / (autoPosComponents.size() - 1);
                    for (int i = 0; i < autoPosComponents.size() - 1; i++) {
                        Component comp1 = (Component) autoPosComponents.elementAt(i);
                        comp1.move(-spX * i, spY * i);
                    }
                }
                break;
        }
        isPosSetted = true;
    }

    /**
     * This function paints the screen with the given Graphics context, and updates the components on the screen.
     * When sliding is enabled, the components are scrolled toward the selected one and clipped to the slide region.
     *
     * @param g The Graphics object to draw on.
     */
    public void paint(Graphics g) {
        // Font, orientation and writer type are applied to the shared TextWriter only for this
        // paint. restoreState at the end puts back what was there before.
        TextWriter.getInstance().saveState();

        if (fontName != null) {
            TextWriter.getInstance().setFont(TextWriter.getInstance().getFont(fontName));
        }
        TextWriter.getInstance().setOrientation(textOrientation);
        TextWriter.getInstance().setWriterType(writerType);

        // Layout is computed lazily on the first paint. addChild and removeChild leave isPosSetted
        // alone, so only clear() causes a new layout.
        if (!isPosSetted) {
            initPositions();
        }

        if (sliding) {
            rePosComponents(g);
        }

        // Painting runs from last to first, so the first child added is drawn last and appears on
        // top.
        for (int i = componentsOrder.size() - 1; i >= 0; i--) {
            String compID = (String) componentsOrder.elementAt(i);
            Component component = (Component) components.get(compID);
            // autoPos components are clipped to the layout area unless the type is 1. The clip is
            // reset to the whole screen after each of them.
            if (component.autoPos && getLayout().getType() != Layout.FREE) {
                g.setClip(layout.areaX, layout.areaY, layout.areaWidth, layout.areaHeigth);
            }
            if (sliding && component.autoPos && getLayout().getType() != Layout.FREE) {
                // slideRegionW and slideRegionH are compared as absolute right and bottom edges,
                // while the left and top edges come from areaX and areaY. The clip region is in
                // component-local coordinates. For example, x = 5 with areaX = 10 clips 5 pixels
                // off the left.
                if (component.x >= layout.areaX && component.y >= layout.areaY
                        && component.x + component.width <= slideRegionW && component.y + component.height <= slideRegionH) {    // Totaly inside the Region

                    component.setClipRegion(0, 0, component.width, component.height);
                } else {
                    component.setClipRegion(
                            component.x < layout.areaX ? layout.areaX - component.x : 0,
                            component.y < layout.areaY ? layout.areaY - component.y : 0,
                            component.width + component.x > slideRegionW ? slideRegionW - component.x : component.width,
                            component.height + component.y > slideRegionH ? slideRegionH - component.y : component.height);
                }
            }

            component.paint(g);
            if (component.autoPos) {
                g.setClip(0, 0, width, height);
            }
        }
        TextWriter.getInstance().restoreState();
    }

    /**
     * Adds a new component to the screen. If a component with the same ID already exists, a RuntimeException is thrown.
     * If touch is not supported and the component is an IFocusable, it is selected and selectNext() is called.
     *
     * @param component the component to be added to the screen.
     */
    public void addChild(Component component) {
        // The duplicate check runs before any insert, so components and componentsOrder always
        // hold the same set of ids.
        if (components.containsKey(component.id)) {
            throw new RuntimeException("Another component with the same ID exists. screen id: " + this.id + " component ID: " + component.id);
        }
        components.put(component.id, component);
        componentsOrder.addElement(component.id);

        // components.size() - 1 is the new child's index in componentsOrder, because both
        // collections grow by one per add. Selecting it and then calling selectNext wraps the
        // search to index 0, so selection ends on the first component in insertion order that
        // accepts it.
        if (!touchSupported && component instanceof IFocusable) {
            selectedComponentId = components.size() - 1;
            ((IFocusable) component).setSelected(true);
            selectNext();
        }
    }

    /**
     * Gets the child component with the specified ID.
     *
     * @param id The ID of the child component to retrieve
     * @return The child component with the specified ID, or null if not found
     */
    public Component getChild(String id) {
        return (Component) components.get(id);
    }

    /**
     * Gets the child component at the specified index position.
     *
     * @param index The index position of the child component to retrieve
     * @return The child component at the specified index position
     */
    public Component getChild(int index) {
        return (Component) components.get((String) componentsOrder.elementAt(index));
    }

    /**
     * Removes the child component with the specified ID.
     *
     * @param id The ID of the child component to remove
     */
    public void removeChild(String id) {
        components.remove(id);
        componentsOrder.removeElement(id);
        if (selectedComponentId >= componentsOrder.size()) {
            selectedComponentId = 0;
        }
    }

    /**
     * Removes the child component at the specified index position.
     *
     * @param index The index position of the child component to remove
     */
    public void removeChild(int index) {
        // The id must be read before the element is removed from componentsOrder.
        components.remove((String) componentsOrder.elementAt(index));
        componentsOrder.removeElementAt(index);
        if (selectedComponentId >= componentsOrder.size()) {
            selectedComponentId = 0;
        }
    }

    /**
     * Gets the number of child components.
     *
     * @return The number of child components
     */
    public int getChildrenCount() {
        return components.size();
    }

    /**
     * Sets the selected index position.
     *
     * @param index The index position to set as selected
     */
    public void setSelectedIndex(int index) {
        // This moves only the index. No component's selection flag changes here.
        selectedComponentId = index;
    }

    /**
     * Selects the next focusable component in the list of components.
     * If a focusable component is found, it is marked as selected and the previously selected component is marked as unselected.
     * If no focusable component is found, the method returns without making any changes.
     */
    public void selectNext() {
        boolean exists = false;
        int componentsSize = components.size();

        for (int i = 0; i < componentsSize; i++) {
            String compID = (String) componentsOrder.elementAt(i);

            // A focusable counts only if it keeps the selection after setSelected(true). The probe
            // is undone at once, so this loop changes no state. It only proves that at least one
            // component accepts selection, and without that proof the recursive search below would
            // never end.
            if (components.get(compID) instanceof IFocusable) {
                IFocusable focusable = (IFocusable) components.get(compID);
                focusable.setSelected(true);
                if (focusable.isSelected()) {
                    exists = true;
                }
                focusable.setSelected(false);
                if (exists) {
                    break;
                }
            }
        }

        if (!exists) {
            return;
        }

        // selectedComponentId is an index into componentsOrder, not a component id, and must be
        // below its size.
        String compID = (String) componentsOrder.elementAt(selectedComponentId);
        Object component = components.get(compID);

        if (component instanceof IFocusable) {
            IFocusable focusable = (IFocusable) component;
            focusable.setSelected(false);
        }
        // The index wraps to the front. For example, with 4 children, index 3 becomes 0.
        selectedComponentId++;
        selectedComponentId %= components.size();
        compID = (String) componentsOrder.elementAt(selectedComponentId);

        if (components.get(compID) instanceof IFocusable) {
            IFocusable focusable = (IFocusable) components.get(compID);
            focusable.setSelected(true);
            // Components that refuse selection, or are not focusable, are skipped by recursing.
            // This ends because the probe above found at least one component that accepts
            // selection.
            if (!focusable.isSelected()) {
                selectNext();
            }
        } else {
            selectNext();
        }
    }

    /**
     * Selects the previous focusable component in the list of components.
     * If a focusable component is found, it is marked as selected and the previously selected component is marked as unselected.
     * If no focusable component is found, the method returns without making any changes.
     */
    public void selectPrevious() {
        boolean exists = false;
        int componentsSize = components.size();

        for (int i = 0; i < componentsSize; i++) {
            String compID = (String) componentsOrder.elementAt(i);

            if (components.get(compID) instanceof IFocusable) {
                IFocusable focusable = (IFocusable) components.get(compID);
                focusable.setSelected(true);
                if (focusable.isSelected()) {
                    exists = true;
                }
                focusable.setSelected(false);
                if (exists) {
                    break;
                }
            }
        }

        if (!exists) {
            return;
        }

        String compID = (String) componentsOrder.elementAt(selectedComponentId);
        Object component = components.get(compID);

        if (component instanceof IFocusable) {
            IFocusable focusable = (IFocusable) component;
            focusable.setSelected(false);
        }
        // Java saves the left-hand value before the pre-decrement runs, so the decrement only
        // feeds the test and is then overwritten. For example, with 5 children, index 3 becomes 3
        // + (-1) = 2, and index 0 becomes 0 + (5 - 1) = 4, which wraps to the last child.
        selectedComponentId += --selectedComponentId < 0 ? components.size() - 1 : -1;
        compID = (String) componentsOrder.elementAt(selectedComponentId);

        if (components.get(compID) instanceof IFocusable) {
            IFocusable focusable = (IFocusable) components.get(compID);
            focusable.setSelected(true);
            if (!focusable.isSelected()) {
                selectPrevious();
            }
        } else {
            selectPrevious();
        }
    }

    /**
     * This method handles key presses on the UI. It will either pass the key code to the currently focused component,
     * or change the focus to a new component depending on the layout of the UI.
     * @param keyCode The key code of the pressed key.
     */
    public void keyPressed(int keyCode) {
        IFocusable focusable = null;
        if (componentsOrder.isEmpty()) {
            return;
        }
        // A selected component that is not IFocusable makes the cast fail, and the key is ignored.
        try {
            String compID = (String) componentsOrder.elementAt(selectedComponentId);
            focusable = (IFocusable) components.get(compID);
        } catch (ClassCastException ex) {
            return;
        }
        if (focusable.isFocused()) {
            focusable.keyPressed(keyCode);
        } else {
            // While the selected component is not focused, the listed key codes either focus it or
            // move the selection. HORIZONTAL layouts ignore the first and last key groups, VERTICAL
            // ones the middle two. For ELLIPTICAL, the direction flips when startAngle > endAngle,
            // matching the ellipse order above.
            switch (keyCode) {
                case -203:
                case 205:
                case 225:
                    focusable.setFocused(true);
                    break;

                case 202:
                case 221:
                    switch (layout.type) {
                        case Layout.FREE:
                        case Layout.VERTICAL_HORIZONTAL_FLOW:
                        case Layout.VERTICAL_LEFT:
                        case Layout.VERTICAL_CENTER:
                        case Layout.VERTICAL_RIGHT:
                        case Layout.DIAGONAL_LEFT:
                        case Layout.DIAGONAL_RIGHT:
                        case Layout.TABLE:
                            selectPrevious();
                            break;
                        case Layout.ELLIPTICAL:
                            if (layout.startAngle > layout.endAngle) {
                                selectPrevious();
                            } else {
                                selectNext();
                            }

                    }
                    break;

                case 204:
                case 223:
                    switch (layout.type) {
                        case Layout.FREE:
                        case Layout.VERTICAL_HORIZONTAL_FLOW:
                        case Layout.HORIZONTAL_TOP:
                        case Layout.HORIZONTAL_CENTER:
                        case Layout.HORIZONTAL_BOTTOM:
                        case Layout.DIAGONAL_LEFT:
                        case Layout.TABLE:
                            selectPrevious();
                            break;
                        case Layout.ELLIPTICAL:
                            if (layout.startAngle > layout.endAngle) {
                                selectPrevious();
                            } else {
                                selectNext();
                            }
                            break;
                        case Layout.DIAGONAL_RIGHT:
                            selectNext();
                            break;
                    }
                    break;

                case 206:
                case 224:
                    switch (layout.type) {
                        case Layout.FREE:
                        case Layout.VERTICAL_HORIZONTAL_FLOW:
                        case Layout.HORIZONTAL_TOP:
                        case Layout.HORIZONTAL_CENTER:
                        case Layout.HORIZONTAL_BOTTOM:
                        case Layout.DIAGONAL_LEFT:
                        case Layout.TABLE:
                            selectNext();
                            break;

                        case Layout.ELLIPTICAL:
                            if (layout.startAngle > layout.endAngle) {
                                selectNext();
                            } else {
                                selectPrevious();
                            }
                            break;
                        case Layout.DIAGONAL_RIGHT:
                            selectPrevious();
                            break;
                    }
                    break;

                case 208:
                case 222:
                    switch (layout.type) {
                        case Layout.FREE:
                        case Layout.VERTICAL_HORIZONTAL_FLOW:
                        case Layout.VERTICAL_LEFT:
                        case Layout.VERTICAL_CENTER:
                        case Layout.VERTICAL_RIGHT:
                        case Layout.DIAGONAL_LEFT:
                        case Layout.DIAGONAL_RIGHT:
                        case Layout.TABLE:
                            selectNext();
                            break;

                        case Layout.ELLIPTICAL:
                            if (layout.startAngle > layout.endAngle) {
                                selectNext();
                            } else {
                                selectPrevious();
                            }
                    }
                    break;
            }
        }
    }


    public void keyReleased(int keyCode) {
    }

    /**
     * Handles a repeated key the same way as a key press.
     * @param keyCode The key code of the repeated key.
     */
    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Deselects all focusable components and returns the one containing the given point, if any.
     */
    private IFocusable findFocusableAt(int x, int y) {
        // Every focusable is deselected first, even when nothing is hit. With overlapping hits,
        // the last one in Hashtable enumeration order wins, not the topmost one painted.
        IFocusable found = null;
        Enumeration enumeration = components.elements();

        while (enumeration.hasMoreElements()) {
            Component component = (Component) enumeration.nextElement();

            if (!(component instanceof IFocusable))
                continue;
            IFocusable item = (IFocusable) component;
            item.setSelected(false);

            if (component.isInside(x, y))
                found = item;
        }
        return found;
    }

    /**
     * Handles the pointer pressed event at the given coordinates.
     * @param x The x coordinate of the pointer.
     * @param y The y coordinate of the pointer.
     */
    public void pointerPressed(int x, int y) {
        IFocusable focusable = findFocusableAt(x, y);

        if (focusable != null)
            focusable.setSelected(true);
    }

    public void pointerDragged(int x, int y) {
        IFocusable focusable = findFocusableAt(x, y);

        if (focusable != null)
            focusable.setSelected(true);
    }

    /**
     * Handles the pointer released event.
     * @param x The x coordinate of the pointer.
     * @param y The y coordinate of the pointer.
     */
    public void pointerReleased(int x, int y) {
        // findFocusableAt clears all selections, so after release the hit component is focused but
        // not selected.
        IFocusable focusable = findFocusableAt(x, y);

        if (focusable != null)
            focusable.setFocused(true);
    }

    /**
     * Sets the sliding properties of the screen.
     * @param sliding Whether the screen is sliding or not.
     * @param slideRegionW The width of the region to slide.
     * @param slideRegionH The height of the region to slide.
     */
    public void setSliding(boolean sliding, int slideRegionW, int slideRegionH) {
        this.sliding = sliding;
        this.slideRegionW = slideRegionW;
        this.slideRegionH = slideRegionH;
    }

    /**
     * Determines if the screen is sliding.
     * @return true if the screen is sliding, false otherwise.
     */
    public boolean isSliding() {
        return sliding;
    }

    /**
     * Sets the sliding properties of the screen.
     * @param sliding Whether the screen is sliding or not.
     * @param slideRegionW The width of the region to slide.
     * @param slideRegionH The height of the region to slide.
     * @param longRangeSpeed The long range speed.
     * @param closeRangeSpeed The close range speed.
     */
    public void setSliding(boolean sliding, int slideRegionW, int slideRegionH, int longRangeSpeed, int closeRangeSpeed) {
        // Unlike the three-argument form, this also replaces both scroll speeds.
        this.sliding = sliding;
        this.slideRegionW = slideRegionW;
        this.slideRegionH = slideRegionH;

        this.longRangeSpeed = longRangeSpeed;
        this.closeRangeSpeed = closeRangeSpeed;
    }

    /**
     * Repositions the components on the screen.
     * @param g The graphics context.
     */
    private void rePosComponents(Graphics g) {
        String compID = (String) componentsOrder.elementAt(selectedComponentId);
        Component targetComp = (Component) components.get(compID);
        // Only an autoPos Button as the selected child drives scrolling. The screen then slides a
        // step toward it on each paint until it fits.
        if (targetComp instanceof Button && targetComp.autoPos) {    // This is only valid for scrollable buttons

            // Screen Y Scroll
            int moveAmountY, targetY = targetComp.y + targetComp.height - slideRegionH;
            int moveAmountX, targetX = targetComp.x + targetComp.width - slideRegionW;
            int currentY = targetComp.y - layout.areaY;
            int currentX = targetComp.x - layout.areaX;

            moveAmountY = 1;

            // targetY > 0 means the selected button's bottom is past slideRegionH. currentY < 0
            // means its top is above areaY. Forward wins if both hold. Every autoPos component
            // moves by the same step, so their relative layout is kept.
            if (targetY > 0 || currentY < 0) {
                for (int i = 0; i < componentsOrder.size(); i++) {
                    compID = (String) componentsOrder.elementAt(i);
                    Component component = (Component) components.get(compID);
                    if (component.autoPos && getLayout().getType() != Layout.FREE) {

                        moveAmountY = targetY > 0 ? targetY : currentY;    // Move backward or forward!                        

                        // Because moveAmountY appears in both numerator and denominator, only its
                        // sign survives. Each frame moves by areaHeigth * speed / slideRegionH.
                        // Example: areaHeigth 200, slideRegionH 100, distance 60 > 50 gives the
                        // long speed 10, so the move is 20 pixels up. If areaHeigth * speed <
                        // slideRegionH, integer division makes the step 0.
                        component.move(0, -moveAmountY * layout.areaHeigth * (Math.abs(moveAmountY) > slideRegionH / 2 ? longRangeSpeed : closeRangeSpeed)
                                / (slideRegionH * Math.abs(moveAmountY)));
                    }
                }
            }

            moveAmountX = 1;

            if (targetX > 0 || currentX < 0) {
                for (int i = 0; i < componentsOrder.size(); i++) {
                    compID = (String) componentsOrder.elementAt(i);
                    Component component = (Component) components.get(compID);
                    if (component.autoPos && getLayout().getType() != Layout.FREE) {

                        moveAmountX = targetX > 0 ? targetX : currentX; //Move backward or forward

                        component.move(-moveAmountX * layout.areaWidth * (Math.abs(moveAmountX) > slideRegionW / 2 ? longRangeSpeed : closeRangeSpeed)
                                / (slideRegionW * (Math.abs(moveAmountX))), 0);
                    }
                }
            }
        }
    }

    /**
     * Get the currently configured close range speed.
     *
     * @return the close range speed value.
     */
    public int getCloseRangeSpeed() {
        return closeRangeSpeed;
    }

    /**
     * Get the currently configured long range speed.
     *
     * @return the long range speed value.
     */
    public int getLongRangeSpeed() {
        return longRangeSpeed;
    }

    /**
     * Set the speed for close range movement.
     *
     * @param closeRangeSpeed the desired speed for close range movement.
     */
    public void setCloseRangeSpeed(int closeRangeSpeed) {
        this.closeRangeSpeed = closeRangeSpeed;
    }

    /**
     * Set the speed for long range movement.
     *
     * @param longRangeSpeed the desired speed for long range movement.
     */
    public void setLongRangeSpeed(int longRangeSpeed) {
        this.longRangeSpeed = longRangeSpeed;
    }


}
