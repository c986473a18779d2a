/*
 * Keeps widgets in a Hashtable keyed by id, with a Vector holding the ids in insertion order; that
 * order is the layout order, the focus order and, reversed, the paint order. paint resets
 * FontManager from this screen's stored font and scroll values, lays out the auto-positioned
 * widgets once per layoutDone cycle, optionally shifts them toward a focused MenuItem, and then
 * paints every widget with panel and widget clipping. focusIndex is shared by addComponent,
 * focusNext, focusPrevious, handleKey, focusAt and scrollToFocus, and always refers to a position
 * in componentOrder. Key codes either go to a widget that consumes keys or move focus in a
 * direction chosen by layout.mode, while pointer coordinates are hit-tested against focusable
 * widgets.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.PhaseListener;

/**
 * This screen holds widgets by id in insertion order. It lays out the auto-positioned ones on the first
 * paint according to layout.mode, and moves focus among FocusableWidgets by key code, with the
 * direction depending on the mode.
 */
public class BaseScreen implements Screen {

    /**
     * Maps widget id to Widget; addComponent rejects duplicate ids, so its size always matches
     * componentOrder's size, which focusNext's modulo relies on.
     */
    private Hashtable components;
    /**
     * Ids in the order they were added; focusIndex and getComponentAt index into this Vector.
     */
    private Vector componentOrder;
    /**
     * Set at the end of the first layout pass in paint and reset only by clear, so layout changes
     * take effect only before the first paint or after clear.
     */
    private boolean layoutDone;
    /**
     * Screen size from ScreenInfo, read once at construction; paint uses it to restore the
     * full-screen clip after each auto-positioned widget.
     */
    protected final int width;
    protected final int height;
    private String screenId;
    /**
     * Index into componentOrder of the widget that receives keys; it can point at a non-focusable
     * entry or past the end after clear, cases handleKey and scrollToFocus tolerate.
     */
    private int focusIndex;

    /** Default constructor */
    public BaseScreen(String screenId) {
        // Leaves mode at its default of 0; layout gets a fresh Panel with layout type 2 until
        // setLayout replaces it.
        this.screenId = screenId;
        width = ScreenInfo.getInstance().getWidth();
        height = ScreenInfo.getInstance().getHeight();
        components = new Hashtable();
        componentOrder = new Vector();
        layoutDone = false;
        layout = new Panel();
        layout.setLayoutType(2);
        focusIndex = 0;
        // focusedId starts as the current font's name and scrollY as the current font size; paint
        // passes them back to FontManager through getFont(focusedId) and setFontSize on every
        // frame.
        focusedId = FontManager.getInstance().getFont().getName();
        scrollX = 0;
        scrollY = FontManager.getInstance().getFontSize();

    }

    /**
     * Same setup as the single-argument constructor, plus the stored mode; layout and key handling
     * read layout.mode, not this field.
     */
    public BaseScreen(String screenId, int mode) {
        this.screenId = screenId;
        width = ScreenInfo.getInstance().getWidth();
        height = ScreenInfo.getInstance().getHeight();
        components = new Hashtable();
        componentOrder = new Vector();
        layoutDone = false;
        layout = new Panel();
        layout.setLayoutType(2);
        focusIndex = 0;
        this.mode = mode;
        focusedId = FontManager.getInstance().getFont().getName();
        scrollX = 0;
        scrollY = FontManager.getInstance().getFontSize();
    }

    PhaseListener manager;
    int mode;
    Timer timer;
    /**
     * Panel whose x, y, width and height bound the auto-positioned widgets and whose mode selects
     * both the layout algorithm and the key-to-focus mapping.
     */
    private Panel layout;
    private int scrollX;
    private int scrollY;
 private String focusedId;
 public final PhaseListener getManager() {
        return manager;
    }

    public final void setManager(PhaseListener m) {
        manager = m;
    }

    /** Returns the screen id */
    public final String getScreenId() {
        return screenId;
    }

    public final void setScrollY(int scroller) {
        this.scrollY = scroller;
    }

    public final void setScrollX(int scroller) {
        this.scrollX = scroller;
    }

    /**
     * Switches FontManager's font at once; paint also reapplies it after each reset.
     */
    public final void setFocusedId(String focusedId) {
        this.focusedId = focusedId;
        FontManager.getInstance().setFont(FontManager.getInstance().getFont(focusedId));
    }

    /**
     * The new panel is used for layout only if no layout pass has run yet, that is before the
     * first paint or after clear.
     */
    public final void setLayout(Panel layout) {
        this.layout = layout;
    }

    /**
     * focusIndex is kept, so it may exceed the new size; handleKey catches the resulting
     * ArrayIndexOutOfBoundsException and scrollToFocus checks the bound.
     */
    public void clear() {
        layoutDone = false;
        components.clear();
        componentOrder.removeAllElements();
    }

    /** Paints the screen's content. */
    public void paint(Graphics g) {
        // Reset first and then reapply font, horizontal scroll and font size, so each paint starts
        // from this screen's own settings.
        FontManager.getInstance().reset();
        if (focusedId != null) {
            FontManager.getInstance().setFont(FontManager.getInstance().getFont(focusedId));
        }
        FontManager.getInstance().setScrollX(scrollX);
        FontManager.getInstance().setFontSize(scrollY);

        // Layout runs only once, until clear() resets layoutDone. Positions set here persist, so
        // the translations from scrollToFocus accumulate across paints. A change of auto-positioning after
        // the first paint does not re-lay out the screen.
        if(!layoutDone){

        // only auto-positioned components take part in the layout
        Vector compsL=new Vector();
        // Walking componentOrder rather than the Hashtable keeps layout order equal to insertion
        // order.
        for (int i = 0, n = componentOrder.size(); i < n; i++) {
            String cid=(String) componentOrder.elementAt(i);
            Widget c=(Widget) components.get(cid);
            if(c.autoPos)
            compsL.addElement(c);
        }
        
         // Cached count used by cases 3, 6, 7, 8 and 11; the other cases call size() directly,
         // which gives the same value.
         int compCount=compsL.size();
        switch(layout.mode){
            case 0:
                // along the layout curve
                if(compsL.size()>1){
                // comph is the step of the curve parameter. For example, start 0, end 100 and five
                // widgets give parameters 0, 25, 50, 75 and 100. When start > end, comph is
                // negative and the else branch yields the same sequence, running from start to
                // end. A single auto-positioned widget is not positioned.
                int comph=(layout.end-layout.start)/(compsL.size()-1);
               
                // Each widget is centred on the curve point by subtracting half its width and
                // height.
                for(int i=0;i<compsL.size();i++){
                    Widget c=(Widget)compsL.elementAt(i);
                    if(layout.start<layout.end)
                    c.setPosition(layout.curve.getX(layout.start+i*comph)-c.width/2,layout.curve.getY(layout.start+i*comph)-c.height/2);
                    else
                    c.setPosition(layout.curve.getX(layout.end-(compsL.size()-i-1)*comph)-c.width/2,layout.curve.getY(layout.end-(compsL.size()-i-1)*comph)-c.height/2);
                }
                }
            break;
            case 2: {
                // The total width of all auto-positioned widgets decides between a single row and
                // wrapped rows.
                int sum=0;
                for(int i=0;i<compsL.size();i++){
                Widget c=(Widget)compsL.elementAt(i);
                sum+=c.width;
                }
                if(sum<=layout.width){
                    // everything fits in a single row
                    int xStart=layout.x;
                    int xwidget=0;
                for(int i=0;i<compsL.size();i++){
                Widget c=(Widget)compsL.elementAt(i);
                // A single widget is centred both ways; several sit side by side, vertically
                // centred, and are spread out below.
                if(compsL.size()<2)
                c.setPosition(layout.x+(layout.width-c.width)/2,layout.y+(layout.height-c.height)/2);
                else
                c.setPosition(layout.x+xwidget,layout.y+(layout.height-c.height)/2);
                xwidget+=c.width;
                }
                if(compsL.size()>1){
                // Leftover width is split into size+1 equal gaps, and widget k moves right by
                // dist*(k+1). With width 240 and three 40-wide widgets, dist is 30 and they start
                // at x+30, x+100 and x+170, leaving 30 on the right.
                int dist=(layout.width-xwidget)/(compsL.size()+1);
                for(int ww=0;ww<compsL.size();ww++){
                Widget c=(Widget)compsL.elementAt(ww);
                c.translate(dist*(ww+1),0);

                }
                }
            }
                else{
                // wrap into rows, spreading each row and then the rows evenly
                int xpos=0;
                int ypos=0;
                int nw=0;
                int max_h=0;
                int rows=1;
                Vector rowW=new Vector();
                for(int i=0;i<compsL.size();i++){
                    Widget c = (Widget) compsL.elementAt(i);
                    // Each widget is first placed at the running position; if its right edge
                    // passes the panel's right edge, the finished row is spread like a single row
                    // and this widget starts the next row.
                    c.setPosition(layout.x + xpos, layout.y + ypos);
                    if(c.x+c.width>layout.x+layout.width){
                            int sumW=0;
                            for(int j=0;j<rowW.size();j++){
                                Widget cc=(Widget)rowW.elementAt(j);
                                sumW+=cc.width;
                            }
                            int dist=(layout.width-sumW)/(rowW.size()+1);
                            int div=0;
                            for(int j=0;j<rowW.size();j++){
                                Widget cc=(Widget)rowW.elementAt(j);
                                div++;
                                cc.translate(dist*div,0);
                            }
                            rowW.removeAllElements();
                        rowW.addElement(c);
                        rows++;
                        xpos=0;
                        // The next row starts below the tallest widget of the finished row; max_h
                        // restarts at 0 and is raised again by this widget just below.
                        ypos+=max_h;
                        c.setPosition(layout.x+xpos,layout.y+ypos);
                        max_h=0;
                        
                    }
                    else{
                        rowW.addElement(c);
                    }
                    if(max_h<c.height){
                        max_h=c.height;
                    }
                    xpos+=c.width;
                    // The last widget closes the final row with the same even spreading, since no
                    // overflow triggers it.
                    if(i==compsL.size()-1){
                            int sumW=0;
                            for(int j=0;j<rowW.size();j++){
                                Widget cc=(Widget)rowW.elementAt(j);
                                sumW+=cc.width;
                            }
                        int dist=(layout.width-sumW)/(rowW.size()+1);
                        int div=0;
                            for(int j=0;j<rowW.size();j++){
                                Widget cc=(Widget)rowW.elementAt(j);
                                div++;
                                cc.translate(dist*div,0);
                            }
                            rowW.removeAllElements();
                    }
                }
                if(compsL.size()>1){
                        // ypos+max_h is the total height of all rows, and the rest is split into
                        // rows+1 gaps. With height 200 and two 40-high rows, dist is 40, so the
                        // rows move down by 40 and 80 and end up at y+40 and y+120.
                        int dist=(layout.height-ypos-max_h)/(rows+1);
                        rows=1;
                        int oldy=layout.y;
                        for(int k=0;k<compsL.size();k++){
                            Widget cc=(Widget)compsL.elementAt(k);
                            // Widgets in one row share a y value, because horizontal spreading
                            // only moves x, so a rise in y marks the next row and increases the
                            // shift to dist*rows.
                            if(cc.y>oldy){
                                rows++;
                                oldy=cc.y;
                            }
                            cc.translate(0,dist*rows);

                        }
                    }
                }
            break;
            }
            case 3: {
                // Top-aligned row with gaps only between widgets: widget k moves by dist*k, so the
                // first touches the left edge and the last reaches the right edge up to integer
                // rounding. With width 240 and three 40-wide widgets, dist is 60, giving x offsets
                // 0, 100 and 200.
                int xpos=0;
                for(int i=0;i<compCount;i++){
                    Widget c=(Widget)compsL.elementAt(i);
                    c.setPosition(layout.x+xpos,layout.y);
                    xpos+=c.width;
                }
                if(compCount>1){
                    int dist=(layout.width-xpos)/(compCount-1);
                    for(int ww=0;ww<compCount;ww++){
                        Widget c=(Widget)compsL.elementAt(ww);
                        c.translate(dist*ww,0);
                    }
                }
                break;
            }
            case 4: {
                // Same spreading as case 3, with each widget centred vertically in the panel.
                int xpos=0;
                for(int i=0;i<compsL.size();i++){
                    Widget c=(Widget)compsL.elementAt(i);
                    c.setPosition(layout.x+xpos,layout.y+(layout.height-c.height)/2);
                    xpos+=c.width;
                }
                if(compsL.size()>1){
                    int dist=(layout.width-xpos)/(compsL.size()-1);
                    for(int ww=0;ww<compsL.size();ww++){
                        Widget c=(Widget)compsL.elementAt(ww);
                        c.translate(dist*ww,0);
                    }
                }
                break;
            }
            case 5: {
                // Same spreading as case 3, with each widget aligned to the panel's bottom edge.
                int xpos=0;
                for(int i=0;i<compsL.size();i++){
                    Widget c=(Widget)compsL.elementAt(i);
                    c.setPosition(layout.x+xpos,layout.y+(layout.height-c.height));
                    xpos+=c.width;
                }
                if(compsL.size()>1){
                    int dist=(layout.width-xpos)/(compsL.size()-1);
                    for(int ww=0;ww<compsL.size();ww++){
                        Widget c=(Widget)compsL.elementAt(ww);
                        c.translate(dist*ww,0);
                    }
                }
                break;
            }
            case 6: {
                // Column at the left edge, spread vertically so the first touches the top and the
                // last the bottom.
                int ypos=0;
                for(int i=0;i<compCount;i++){
                    Widget c=(Widget)compsL.elementAt(i);
                    c.setPosition(layout.x,layout.y+ypos);
                    ypos+=c.height;
                }
                if(compCount>1){
                    int dist=(layout.height-ypos)/(compCount-1);
                    for(int ww=0;ww<compCount;ww++){
                        Widget c=(Widget)compsL.elementAt(ww);
                        c.translate(0,dist*ww);
                    }
                }
                break;
            }
            case 7: {
                // Vertical spreading as in case 6, with each widget centred horizontally.
                int dist = 0;
                int primary = 0;
                for (int i = 0; i < compCount; i++) {
                    Widget c = (Widget) compsL.elementAt(i);
                    c.setPosition(layout.x + (layout.width - c.width) / 2, layout.y + primary);
                    primary += c.height;
                }
                if (compCount > 1) {
                    dist = (layout.height - primary) / (compCount - 1);
                    for (int ww = 0; ww < compCount; ww++) {
                        Widget c = (Widget) compsL.elementAt(ww);
                        c.translate(0, dist * ww);
                    }
                }
                break;
            }
            case 8: {
                // Vertical spreading as in case 6, with each widget aligned to the right edge.
                int dist = 0;
                int primary = 0;
                for (int i = 0; i < compCount; i++) {
                    Widget c = (Widget) compsL.elementAt(i);
                    c.setPosition(layout.x + layout.width - c.width, layout.y + primary);
                    primary += c.height;

                }
                if (compCount > 1) {
                    dist = (layout.height - primary) / (compCount - 1);
                    for (int ww = 0; ww < compCount; ww++) {
                        Widget c = (Widget) compsL.elementAt(ww);
                        c.translate(0, dist * ww);
                    }
                }

                break;
            }
            case 9: {
                // diagonal from the top left to the bottom right corner
                int xpos=0;
                int ypos=0;
                // Widgets step down and right by the cumulative widths and heights; this needs at
                // least one auto-positioned widget, because firstElement and lastElement throw
                // NoSuchElementException on an empty Vector.
                for(int i=0;i<compsL.size();i++){
                    Widget c=(Widget)compsL.elementAt(i);
                    c.setPosition(layout.x+xpos,layout.y+ypos);
                    xpos+=c.width;
                    ypos+=c.height;
                }
                Widget first=(Widget)compsL.firstElement();
                first.setPosition(layout.x,layout.y);
                Widget last=(Widget)compsL.lastElement();
                last.setPosition(layout.width+layout.x-last.width,layout.height+layout.y-last.height);
                if(compsL.size()>1){
                    int distX=(layout.width-xpos)/(compsL.size()-1);
                    int distY=(layout.height-ypos)/(compsL.size()-1);
                    // The loop stops before the last widget, which is already pinned to the bottom
                    // right corner; widget k moves by distX*k and distY*k.
                    for(int ww=0;ww<compsL.size()-1;ww++){
                        Widget c=(Widget)compsL.elementAt(ww);
                        c.translate(distX*ww,distY*ww);
                    }
                }
                break;
            }
            case 10: {
                // diagonal from the top right to the bottom left corner
                int xpos=0;
                int ypos=0;
                for(int i=0;i<compsL.size();i++){
                    Widget c=(Widget)compsL.elementAt(i);
                    // x is measured leftward from the panel's right edge, so the first widget
                    // starts in the top right corner.
                    c.setPosition(layout.width+layout.x-c.width-xpos,layout.y+ypos);
                    xpos+=c.width;
                    ypos+=c.height;
                }
                Widget last=(Widget)compsL.lastElement();
                last.setPosition(layout.x,layout.height+layout.y-last.height);
                if(compsL.size()>1){
                    int distX=(layout.width-xpos)/(compsL.size()-1);
                    int distY=(layout.height-ypos)/(compsL.size()-1);
                    for(int ww=0;ww<compsL.size()-1;ww++){
                        Widget c=(Widget)compsL.elementAt(ww);
                        // Widgets other than the pinned last one move left by distX*k and down by
                        // distY*k, mirroring case 9.
                        c.translate(-distX*ww,distY*ww);
                    }
                }
                break;
            }
            case 11: {
                // grid of rows x columns
                int rows=layout.rows;
                int columns=layout.columns;
                // rows and columns must be positive. A grid with fewer auto-positioned widgets than
                // rows*columns leaves its last cells empty. Cell sizes use integer division, so
                // width 240 with 3 columns gives 80.
                int cellW=layout.width/columns;
                int cellH=layout.height/rows;
                for(int r=0;r<rows;r++){
                    for(int col=0;col<columns;col++){
                        // Cells are filled row by row, so widget index col+columns*r goes to row
                        // r, column col.
                        if(col+columns*r<compCount){
                            int cx=layout.x+col*cellW;
                            int cy=layout.y+r*cellH;
                            Widget c=(Widget)compsL.elementAt(col+columns*r);
                            c.setPosition(cx,cy);
                        }
                    }
                }
                // For each column the widest widget is found, and every later column moves right
                // by that width minus cellW plus one space. With cellW 80, a 100-wide widget and a
                // 4-wide space, later columns shift by 24, and the shifts of successive columns
                // add up.
                for(int col=0;col<columns;col++){
                    int maxW=0;
                    for(int r=0;r<rows&&col+r*columns<compCount;r++){
                        Widget c=(Widget)compsL.elementAt(col+r*columns);
                        if(c.width>maxW){
                            maxW=c.width;
                        }
                    }
                    // shift the following columns so this column's widest entry fits
                    for(int next=col+1;next<columns;next++){
                        for(int r=0;r<rows&&next+r*columns<compCount;r++){
                            Widget c=(Widget)compsL.elementAt(next+r*columns);
                            c.translate(maxW-cellW+FontManager.getInstance().getTextWidth(" "),0);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        layoutDone = true;
        }

            // Runs on every paint after layout, so each paint moves the widgets one more step
            // toward the focused MenuItem.
            if (scrollable) {
                scrollToFocus();
            }

        // Reverse order paints the last-added widget first, so earlier-added widgets are drawn
        // over later ones.
        for (int i = componentOrder.size() - 1; i >= 0; i--) {
            String id = (String) componentOrder.elementAt(i);
            Widget c = (Widget) components.get(id);

            if (c.autoPos) {
                if (layout.mode != 1) {
                   g.setClip(layout.x, layout.y, layout.width, layout.height);
                }
            }
            // clipWidth and clipHeight are compared with absolute right and bottom edges, so they
            // act as coordinates, not sizes relative to layout.x and layout.y.
            if (scrollable && c.autoPos) {
                if (layout.mode != 1) {
                    if (c.x >= layout.x && c.y >= layout.y &&
                      c.x + c.width <= clipWidth && c.y + c.height <= clipHeight) {
                        c.setClip(0, 0, c.width, c.height);
                    } else {
                        int clipX, clipY, foreWidth, foreHeight;
                        // Widget-relative clip: the hidden part above or left of the panel gives
                        // the offset, and the edge at clipWidth or clipHeight limits the extent. A
                        // widget at y 90 with height 30 and clipHeight 100 gets a visible height
                        // of 10.
                        if (c.x < layout.x) {
                            clipX = layout.x - c.x;
                        } else {
                            clipX = 0;
                        }
                        if (c.y < layout.y) {
                            clipY = layout.y - c.y;
                        } else {
                            clipY = 0;
                        }
                        if (c.width + c.x > clipWidth) {
                            foreWidth = clipWidth - c.x;
                        } else {
                            foreWidth = c.width;
                        }
                        if (c.height + c.y > clipHeight) {
                            foreHeight = clipHeight - c.y;
                        } else {
                            foreHeight = c.height;
                        }
                        c.setClip(clipX, clipY, foreWidth, foreHeight);
                    }
                }
            }
            c.paint(g);
            if (c.autoPos) {
                // The full-screen clip is restored after each auto-positioned widget so the panel clip
                // does not leak to the next one.
                g.setClip(0, 0, width, height);
            }
        }
        // Flushed once, after every widget has painted.
        FontManager.getInstance().flush();
    }

    /**
     * Adds a component.
     *
     * @param comp the component to be added.
     * @throws RuntimeException  if another component with the same ID
     *                           has already been added to this screen.
     */
    public final void addComponent(Widget comp) {
        // A duplicate id throws before either collection is changed.
        if (components.containsKey(comp.id)) {
            throw new RuntimeException("Another component with the same ID exists. screen id: " + screenId + " component ID: " + comp.id);
        }
        components.put(comp.id, comp);
        componentOrder.addElement(comp.id);

        // Adding a focusable widget points focusIndex at it (size-1 is its position in
        // componentOrder), and focusNext then unfocuses it and wraps to index 0. Focus therefore
        // lands on the first focusable widget in insertion order that accepts focus, unless this
        // widget is the only such one.
        if (comp instanceof FocusableWidget) {

            focusIndex = components.size() - 1;

            FocusableWidget fc = (FocusableWidget) comp;
            fc.setFocused(true);
            focusNext();
        }
    }

    /** Gets a component given it's id. */
    public final Widget getComponent(String id) {
        return (Widget) components.get(id);
    }

    /** Gets a component at some index in the component z-order. */
    public final Widget getComponentAt(int index) {
        String id = (String) componentOrder.elementAt(index);
        return (Widget) components.get(id);
    }

    /** Gets the count of components in this parent */
    public final int getComponentCount() {
        return components.size();
    }

    /**
     * Not range-checked; handleKey and scrollToFocus cope with an index that is out of range or
     * not focusable.
     */
    public final void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    public final void focusNext() {
        String id;
        // Each pass repeats the probe, unfocuses the widget at focusIndex and advances by one,
        // until it reaches an index holding a FocusableWidget.
        do {
            // probe whether any component can take focus at all
            boolean hasFocusable = false;
            // setFocused(true) followed by isFocused tests whether a widget accepts focus; probed
            // widgets are left unfocused, including the current one, which the steps below refocus
            // or move past.
            for (int i = 0, n = components.size(); i < n; i++) {
                String cid = (String) componentOrder.elementAt(i);
                if (components.get(cid) instanceof FocusableWidget) {
                    FocusableWidget focusableComp = (FocusableWidget) components.get(cid);
                    focusableComp.setFocused(true);
                    if (focusableComp.isFocused()) {
                        hasFocusable = true;
                    }
                    focusableComp.setFocused(false);
                    if (hasFocusable) {
                        break;
                    }
                }
            }
            if (!hasFocusable) {
                return;
            }

            String currentId = (String) componentOrder.elementAt(focusIndex);
            Object c = components.get(currentId);
            if (c instanceof FocusableWidget) {
                ((FocusableWidget) c).setFocused(false);
            }

            focusIndex++;
            // Wraps past the end to index 0; components.size() equals componentOrder's size
            // because ids are unique.
            focusIndex = focusIndex % components.size();
            id = (String) componentOrder.elementAt(focusIndex);
        } while (!(components.get(id) instanceof FocusableWidget));
        {
            FocusableWidget focusableComp = (FocusableWidget) components.get(id);
            focusableComp.setFocused(true);
            // A widget that refuses focus is skipped by recursing from its index, relying on the
            // probe having found at least one widget that accepts focus.
            if (!focusableComp.isFocused()) {
                focusNext();
            }
        }
    }

    /**
     * Mirror of focusNext, stepping backward and wrapping from index 0 to the last index.
     */
    private void focusPrevious() {
        String id;
        do {
            // probe whether any component can take focus at all
            boolean hasFocusable = false;
            for (int i = 0, n = components.size(); i < n; i++) {
                String cid = (String) componentOrder.elementAt(i);
                if (components.get(cid) instanceof FocusableWidget) {
                    FocusableWidget focusableComp = (FocusableWidget) components.get(cid);
                    focusableComp.setFocused(true);
                    if (focusableComp.isFocused()) {
                        hasFocusable = true;
                    }
                    focusableComp.setFocused(false);
                    if (hasFocusable) {
                        break;
                    }
                }
            }
            if (!hasFocusable) {
                return;
            }

            String currentId = (String) componentOrder.elementAt(focusIndex);
            Object c = components.get(currentId);
            if (c instanceof FocusableWidget) {
                ((FocusableWidget) c).setFocused(false);
            }

            // Below zero wraps to the last index, the counterpart of focusNext's modulo.
            focusIndex--;
            if (focusIndex < 0) {
                focusIndex = components.size() - 1;
            }
            
            id = (String) componentOrder.elementAt(focusIndex);
        } while (!(components.get(id) instanceof FocusableWidget));

        {
            FocusableWidget focusableComp = (FocusableWidget) components.get(id);
            focusableComp.setFocused(true);
            // A widget that refuses focus is skipped by continuing backward from its index.
            if (!focusableComp.isFocused()) {
                focusPrevious();
            }

        }
    }

    public void handleKey(int keyCode) {
        FocusableWidget focused;
        // A non-focusable widget at focusIndex raises ClassCastException and an out-of-range index
        // raises ArrayIndexOutOfBoundsException from Vector.elementAt; in both cases the key is
        // dropped.
        try {
            String id = (String) componentOrder.elementAt(focusIndex);
            focused = ((FocusableWidget) components.get(id));
        } catch (ClassCastException cce) {
            return;
        } catch (ArrayIndexOutOfBoundsException e) {
            return;
        }
        // A widget that consumes keys receives every key code, bypassing pressing and focus
        // movement.
        if (focused.consumesKeys()) {

            focused.handleKey(keyCode);

            return;
        }
        // Three codes press the focused widget, and four pairs move focus. Codes 202/221 and
        // 208/222 do nothing in modes 3, 4 and 5, codes 204/223 and 206/224 do nothing in modes 6,
        // 7 and 8, and mode 10 reverses the direction of the 204 and 206 pairs.
        switch (keyCode) {
            case -203:
            case 205:
            case 225:
                focused.setPressed(true);
                break;
            case 202:
            case 221:
                switch (layout.mode) {
                    case 0:
                        // In mode 0 the direction follows the curve: when start > end, the same
                        // codes move the other way through insertion order.
                        if(layout.start>layout.end)
                        focusPrevious();
                        else
                        focusNext();
                        break;
                    case 1:
                    case 2:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        focusPrevious();
                        break;
                }
                break;
            case 204:
            case 223:
                switch (layout.mode) {
                    case 0:
                        if(layout.start>layout.end)
                        focusPrevious();
                        else
                        focusNext();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                    case 11:
                        focusPrevious();
                        break;
                    case 10:
                        focusNext();
                        break;
                }
                break;
            case 206:
            case 224:
                switch (layout.mode) {
                    case 0:
                        if(layout.start>layout.end)
                        focusNext();
                        else
                        focusPrevious();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                    case 11:
                        focusNext();
                        break;
                    case 10:
                        focusPrevious();
                        break;
                }
                break;
            case 208:
            case 222:
                switch (layout.mode) {
                    case 0:
                        if(layout.start>layout.end)
                        focusNext();
                        else
                        focusPrevious();
                        break;
                    case 1:
                    case 2:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        focusNext();
                        break;
                }
                break;
        }
    }

    /**
     * Final entry point that forwards to the overridable handleKey.
     */
    public final void dispatchKey(int keyCode) {
        handleKey(keyCode);
    }

    /**
     * Clears focus on every focusable widget while scanning, so a miss leaves no widget focused.
     * Bounds are half-open: a widget at x 10 with width 20 is hit for x 10 to 29 but not 30.
     * Hashtable enumeration order is unspecified, so with overlapping widgets the one returned is
     * the last enumerated, not tied to insertion order.
     */
    private FocusableWidget findFocusableAt(int x, int y) {
        FocusableWidget target = null;
        for (Enumeration comps = components.elements(); comps.hasMoreElements();) {
            Widget comp = (Widget) comps.nextElement();
            if (comp instanceof FocusableWidget) {
                FocusableWidget fc = (FocusableWidget) comp;
                fc.setFocused(false);
                boolean containsXY = x >= comp.x && x < comp.x + comp.width && y >= comp.y && y < comp.y + comp.height;
                if (containsXY) {
                    target = fc;
                }
            }
        }
        return target;
    }

    public final void focusAt(int x, int y) {
        FocusableWidget focusableComp = findFocusableAt(x, y);
        if (focusableComp != null) {
            // Syncing focusIndex makes later key navigation continue from the touched widget.
            focusIndex = componentOrder.indexOf(((Widget) focusableComp).id);
            focusableComp.setFocused(true);
        }
    }

    public final void highlightAt(int x, int y) {
        FocusableWidget focusableComp = findFocusableAt(x, y);
        if (focusableComp != null) {
            // focusIndex is not updated, so keys still act on the previous index even though the
            // scan cleared its focus.
            focusableComp.setFocused(true);
        }
    }

    public void clickAt(int x, int y) {
        FocusableWidget target = findFocusableAt(x, y);
        if (target != null) {
            // Presses without focusing; the scan has already cleared focus everywhere.
            target.setPressed(true);
        }
    }

    // screen scrolling
    private int clipWidth;
    private int clipHeight;
    /**
     * Enables the per-paint scrolling and clipping; it is set only through setScrollArea.
     */
    private boolean scrollable;

    public final void setScrollArea(boolean enable, int cw, int ch) {
        scrollable = enable;
        clipWidth = cw;
        clipHeight = ch;
    }

    /**
     * Works only when the widget at focusIndex is a MenuItem.
     */
    private void scrollToFocus() {
        if (focusIndex >= componentOrder.size()) {
            return;
        }
        String id = (String) componentOrder.elementAt(focusIndex);
        Widget tv = (Widget) components.get(id);
        if(!(tv instanceof MenuItem)){
            return;
        }
        // dif is how far the widget's bottom passes clipHeight, and topOffset is negative when it
        // sits above the panel top; overshooting the bottom takes priority.
        int dif = tv.y + tv.height - clipHeight;
        int difX = tv.x + tv.width - clipWidth;
        int topOffset = tv.y - layout.y;
        int leftOffset = tv.x - layout.x;
        if (dif > 0 || topOffset < 0) {
            for (int i = 0; i < componentOrder.size(); i++) {
                String id2 = (String) componentOrder.elementAt(i);
                Widget comp = (Widget) components.get(id2);
                if (comp.autoPos) {
                    if (layout.mode != 1) {
                        int transY = 0;
                        if (dif > 0) {
                            transY = dif;
                        } else {
                            transY = topOffset;
                        }
                        int delta = 0;
                        // transY/|transY| keeps only the sign, so the step is about
                        // delta*layout.height/clipHeight whatever the distance, with delta 4 when
                        // the overshoot is over half the clip height and 3 otherwise. With height
                        // 200, clipHeight 100 and dif 20, every auto-positioned widget moves up 6.
                        // clipHeight must be nonzero here, or the division throws
                        // ArithmeticException.
                        if (Math.abs(transY) > clipHeight / 2) {
                            delta = 4;
                        } else {
                            delta = 3;
                        }
                        comp.translate(0, -transY * layout.height * delta / (clipHeight * Math.abs(transY)));
                    }
                }
            }
        }
        // Horizontal counterpart of the vertical step, using clipWidth, layout.width and the right
        // or left overshoot.
        if (difX > 0 || leftOffset < 0) {
            for (int i = 0; i < componentOrder.size(); i++) {
                String id2 = (String) componentOrder.elementAt(i);
                Widget comp = (Widget) components.get(id2);
                if (comp.autoPos) {
                    if (layout.mode != 1) {
                        int transX = 0;
                        if (difX > 0) {
                            transX = difX;
                        } else {
                            transX = leftOffset;
                        }
                        int delta = 0;
                        if (Math.abs(transX) > clipWidth / 2) {
                            delta = 4;
                        } else {
                            delta = 3;
                        }
                        comp.translate(-transX * layout.width * delta / (clipWidth * Math.abs(transX)), 0);
                    }
                }
            }
        }
    }
}
