package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.ScreenEventListener;

/**
 * A screen of components placed by its layout. The keys move the selection among the focusable
 * components; fire focuses (runs) the selected one. With an auto delay, the listener's action
 * runs that many milliseconds after the screen is shown.
 */
public class Screen implements BaseScreen {
    final String id;
    protected int width;
    protected int height;
    private Vector components = new Vector();
    private Layout layout;
    private ScreenEventListener listener;
    private String fontName;
    private int textOrientation;
    private int writerType;
    private int selectedIndex;
    private boolean positioned;
    private int autoDelay;
    private Timer autoTimer;

    public Screen(String id) {
        this(id, 0);
    }

    public Screen(String id, int autoDelay) {
        this.id = id;
        this.autoDelay = autoDelay;
        width = ScreenInfo.getInstance().getWidth();
        height = ScreenInfo.getInstance().getHeight();
        layout = new Layout();
        layout.setType(2);
        writerType = TextWriter.getInstance().getWriterType();
    }

    public final void setFont(String fontName) {
        this.fontName = fontName;
    }

    public final void setTextOrientation(int textOrientation) {
        this.textOrientation = textOrientation;
    }

    public final void setWriterType(int writerType) {
        this.writerType = writerType;
    }

    public final void setLayout(Layout layout) {
        this.layout = layout;
        positioned = false;
    }

    public final ScreenEventListener getListener() {
        return listener;
    }

    public final void setListener(ScreenEventListener listener) {
        this.listener = listener;
    }

    final void activateAutoAction() {
        if (autoDelay <= 0) {
            return;
        }
        autoTimer = new Timer();
        autoTimer.schedule(new TimerTask() {
            public void run() {
                if (listener != null) {
                    listener.onGameStart();
                }
            }
        }, autoDelay);
    }

    final void cancelAutoAction() {
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        autoTimer = null;
    }

    /**
     * A focusable component added becomes the candidate for selection, and the selection then
     * moves to the first one that takes it.
     */
    public final void add(Sprite2 component) {
        components.addElement(component);
        positioned = false;
        if (component instanceof Focusable) {
            selectedIndex = components.size() - 1;
            ((Focusable) component).setSelected(true);
            selectNext();
        }
    }

    public final Sprite2 getComponent(String name) {
        for (int i = 0; i < components.size(); i++) {
            if (getComponent(i).getName().equals(name)) {
                return getComponent(i);
            }
        }
        return null;
    }

    public final Sprite2 getComponent(int index) {
        return (Sprite2) components.elementAt(index);
    }

    public final int getComponentCount() {
        return components.size();
    }

    public final void removeComponent(int index) {
        components.removeElementAt(index);
        selectedIndex = 0;
    }

    public final void removeAll() {
        components.removeAllElements();
        selectedIndex = 0;
        positioned = false;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    private boolean canSelect() {
        for (int i = 0; i < components.size(); i++) {
            if (components.elementAt(i) instanceof Focusable) {
                Focusable focusable = (Focusable) components.elementAt(i);
                boolean was = focusable.isSelected();
                focusable.setSelected(true);
                boolean can = focusable.isSelected();
                focusable.setSelected(was);
                if (can) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the selection by step (1 next, -1 previous) to the next component that takes it.
     */
    private void moveSelection(int step) {
        if (!canSelect()) {
            return;
        }
        if (getComponent(selectedIndex) instanceof Focusable) {
            ((Focusable) getComponent(selectedIndex)).setSelected(false);
        }
        do {
            selectedIndex = (selectedIndex + step + components.size()) % components.size();
            if (getComponent(selectedIndex) instanceof Focusable) {
                ((Focusable) getComponent(selectedIndex)).setSelected(true);
            }
        } while (!(getComponent(selectedIndex) instanceof Focusable
                && ((Focusable) getComponent(selectedIndex)).isSelected()));
    }

    public final void selectNext() {
        moveSelection(1);
    }

    public final void selectPrevious() {
        moveSelection(-1);
    }

    /**
     * Fire focuses the selected component; up and down move the selection in the vertical and
     * flow layouts, left and right in the horizontal and flow ones. A focused component takes
     * the keys itself.
     */
    public void keyPressed(int keyCode) {
        if (components.size() == 0 || !(getComponent(selectedIndex) instanceof Focusable)) {
            return;
        }
        Focusable focusable = (Focusable) getComponent(selectedIndex);
        if (focusable.isFocusable()) {
            focusable.onKey(keyCode);
            return;
        }
        int type = layout.detail;
        boolean vertical = type != 3 && type != 4 && type != 5;
        boolean horizontal = type < 6 || type > 8;
        switch (keyCode) {
            case -203:
            case 205:
            case 225:
                focusable.onFocus(true);
                break;
            case 202:
            case 221:
                if (vertical) {
                    selectPrevious();
                }
                break;
            case 208:
            case 222:
                if (vertical) {
                    selectNext();
                }
                break;
            case 204:
            case 223:
                if (horizontal) {
                    selectPrevious();
                }
                break;
            case 206:
            case 224:
                if (horizontal) {
                    selectNext();
                }
                break;
        }
    }

    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * A tap on a focusable component selects it and runs it.
     */
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < components.size(); i++) {
            Sprite2 c = getComponent(i);
            if (c instanceof Focusable && x >= c.x && y >= c.y && x < c.x + c.width && y < c.y + c.height) {
                Sprite2 old = getComponent(selectedIndex < components.size() ? selectedIndex : i);
                if (old instanceof Focusable) {
                    ((Focusable) old).setSelected(false);
                }
                selectedIndex = i;
                ((Focusable) c).setSelected(true);
                if (((Focusable) c).isSelected()) {
                    ((Focusable) c).onFocus(true);
                }
                return;
            }
        }
    }

    public void paint(Graphics g) {
        TextWriter.getInstance().saveSettings();
        if (fontName != null && TextWriter.getInstance().getFontByName(fontName) != null) {
            TextWriter.getInstance().setFont(TextWriter.getInstance().getFontByName(fontName));
        }
        TextWriter.getInstance().setOrientation(textOrientation);
        TextWriter.getInstance().setWriterType(writerType);
        if (!positioned) {
            placeComponents();
        }
        for (int i = components.size() - 1; i >= 0; i--) {
            getComponent(i).paint(g);
        }
        TextWriter.getInstance().loadSettings();
    }

    /**
     * Places the components whose auto position is on inside the layout's area, by its type.
     */
    private void placeComponents() {
        positioned = true;
        Vector placed = new Vector();
        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < components.size(); i++) {
            if (getComponent(i).autoPosition) {
                placed.addElement(getComponent(i));
                totalWidth += getComponent(i).width;
                totalHeight += getComponent(i).height;
            }
        }
        int n = placed.size();
        if (n == 0) {
            return;
        }
        int ax = layout.clipX;
        int ay = layout.clipY;
        int aw = layout.clipWidth;
        int ah = layout.clipHeight;
        int gapX = n > 1 ? (aw - totalWidth) / (n - 1) : 0;
        int gapY = n > 1 ? (ah - totalHeight) / (n - 1) : 0;
        int rowX = ax;
        int rowY = ay;
        int rowHeight = 0;
        int x = 0;
        int y = 0;
        for (int i = 0; i < n; i++) {
            Sprite2 c = (Sprite2) placed.elementAt(i);
            switch (layout.detail) {
                case 0:
                    int step = n > 1 ? (layout.pivotY - layout.pivotX) / (n - 1) : 0;
                    c.setPosition(layout.projection.transformX(layout.pivotX + i * step) - c.width / 2,
                            layout.projection.transformY(layout.pivotX + i * step) - c.height / 2);
                    break;
                case 2:
                    // rows left to right, each centred, wrapping at the area's width
                    if (rowX + c.width > ax + aw && rowX > ax) {
                        rowX = ax;
                        rowY += rowHeight + 2;
                        rowHeight = 0;
                    }
                    c.setPosition(n == 1 ? ax + (aw - c.width) / 2 : rowX, rowY);
                    rowX += c.width + 2;
                    rowHeight = Math.max(rowHeight, c.height);
                    break;
                case 3:
                case 4:
                case 5:
                    c.setPosition(ax + x + gapX * i, layout.detail == 3 ? ay
                            : layout.detail == 4 ? ay + (ah - c.height) / 2 : ay + ah - c.height);
                    break;
                case 6:
                case 7:
                case 8:
                    c.setPosition(layout.detail == 6 ? ax : layout.detail == 7 ? ax + (aw - c.width) / 2
                            : ax + aw - c.width, ay + y + gapY * i);
                    break;
                case 9:
                case 10:
                    c.setPosition(layout.detail == 9 ? ax + x + gapX * i : ax + aw - x - c.width - gapX * i,
                            ay + y + gapY * i);
                    break;
            }
            x += c.width;
            y += c.height;
        }
    }
}
