package com.rennolix.efw.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.TextRenderer;

/**
 * A screen of widgets in the order they were added, which is also the order they are painted in.
 * On the first paint the placement lays out every widget that takes part in layout (resizable):
 * depth 2 puts them in one row, centred, and depth 7 in one centred column spread over the height;
 * any other depth leaves them where they are. One Control has the focus: the up and down (or left
 * and right) keys move it, the fire keys activate it (setVisible(true)), and while it holds the
 * keys (isVisible) they all go to it. lifecycle hears the screen's events; timeout, if above 0,
 * is the time in ms after which ScreenManager fires it.
 */
final class TimedScreen implements Screen {

    private final String name;
    private final Vector components = new Vector();
    private int focus = -1;
    private boolean laidOut;
    Placement placement = new Placement();
    EventRegistry lifecycle;
    int timeout;

    TimedScreen(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The first Control that takes the focus gets it. */
    void add(Component component) {
        components.addElement(component);
        if (focus == -1 && takesFocus(components.size() - 1)) {
            focus = components.size() - 1;
        }
    }

    Component getComponent(String name) {
        for (int i = 0; i < components.size(); i++) {
            if (getComponent(i).name.equals(name)) {
                return getComponent(i);
            }
        }
        return null;
    }

    Component getComponent(int index) {
        return (Component) components.elementAt(index);
    }

    int getComponentCount() {
        return components.size();
    }

    public void paint(Graphics g) {
        if (!laidOut) {
            layout();
            laidOut = true;
        }
        TextRenderer.getInstance().setFontSize(0);
        for (int i = 0; i < components.size(); i++) {
            getComponent(i).paint(g);
        }
    }

    private void layout() {
        Vector v = new Vector();
        int along = 0;
        for (int i = 0; i < components.size(); i++) {
            if (getComponent(i).resizable) {
                v.addElement(getComponent(i));
                along += placement.depth == 2 ? getComponent(i).width : getComponent(i).height;
            }
        }
        if (v.size() == 0 || (placement.depth != 2 && placement.depth != 7)) {
            return;
        }
        // equal gaps before, between and after the widgets
        int gap = ((placement.depth == 2 ? placement.width : placement.height) - along) / (v.size() + 1);
        int at = gap;
        for (int i = 0; i < v.size(); i++) {
            Component c = (Component) v.elementAt(i);
            if (placement.depth == 2) {
                c.setPosition(placement.x + at, placement.y + (placement.height - c.height) / 2);
                at += c.width + gap;
            } else {
                c.setPosition(placement.x + (placement.width - c.width) / 2, placement.y + at);
                at += c.height + gap;
            }
        }
    }

    public void handleKey(int key) {
        Control focused = focus == -1 ? null : (Control) getComponent(focus);
        if (focused != null && focused.isVisible()) {
            focused.handleKey(key);
            return;
        }
        switch (key) {
            case -203:
            case 205:
            case 225:
                if (focused != null) {
                    focused.setVisible(true);
                }
                break;
            case 202:
            case 221:
            case 204:
            case 223:
                moveFocus(-1);
                break;
            case 206:
            case 224:
            case 208:
            case 222:
                moveFocus(1);
                break;
        }
    }

    /** A tap on a Control focuses and activates it. */
    public void pointerPressed(int x, int y) {
        for (int i = components.size() - 1; i >= 0; i--) {
            if (getComponent(i).contains(x, y) && getComponent(i) instanceof Control && takesFocus(i)) {
                if (focus != -1 && focus != i) {
                    ((Control) getComponent(focus)).setEnabled(false);
                }
                focus = i;
                ((Control) getComponent(i)).setVisible(true);
                return;
            }
        }
    }

    /** Steps the focus to the next Control that takes it, around the end. */
    private void moveFocus(int step) {
        for (int n = 1; n < components.size(); n++) {
            int i = ((focus == -1 ? 0 : focus) + n * step + n * components.size()) % components.size();
            if (takesFocus(i)) {
                if (focus != -1) {
                    ((Control) getComponent(focus)).setEnabled(false);
                }
                focus = i;
                return;
            }
        }
    }

    /** Gives the widget the focus if it is an enabled Control that keeps it. */
    private boolean takesFocus(int index) {
        if (!(getComponent(index) instanceof Control) || !getComponent(index).enabled) {
            return false;
        }
        Control control = (Control) getComponent(index);
        if (control.isEnabled()) {
            return true;
        }
        control.setEnabled(true);
        return control.isEnabled();
    }
}
