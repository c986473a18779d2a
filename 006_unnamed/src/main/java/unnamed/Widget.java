package unnamed;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.PhaseListener;

/**
 * A widget of a screen. Its position is in the screen's coordinates; paint translates to it, so a
 * widget draws from its own origin. A colour of -1 is no colour: nothing is filled or drawn in it.
 */
public abstract class Widget {

    String id;
    int x;
    int y;
    int width = 100;
    int height = 20;
    boolean visible = true;
    boolean enabled = true;
    /**
     * Whether the screen's layout places the widget; false keeps the position set by hand.
     */
    boolean autoPos = true;
    /**
     * Whether setting a background or foreground image sizes the widget to it.
     */
    boolean autoResize = true;
    int bgColor = -1;
    int fgColor = -1;
    int borderColor = -1;
    int borderSize = 1;
    ImageRef bg;
    ImageRef fg;
    PhaseListener listener;
    /**
     * The region of the widget that paint draws in, in its own coordinates; the whole widget when
     * clipWidth is 0.
     */
    int clipX;
    int clipY;
    int clipWidth;
    int clipHeight;
    private int savedClipX;
    private int savedClipY;
    private int savedClipWidth;
    private int savedClipHeight;
    private int savedColor;

    public Widget(String id) {
        this.id = id;
    }

    public abstract void paint(Graphics g);

    /**
     * The widget's id, the key of its setting.
     */
    public String getKey() {
        return id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void translate(int dx, int dy) {
        setPosition(x + dx, y + dy);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * False takes the widget out of the screen's layout: it stays where it is put.
     */
    public void setAutoPos(boolean autoPos) {
        this.autoPos = autoPos;
    }

    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    public void setBackgroundColor(int color) {
        bgColor = color;
    }

    public void setTextColor(int color) {
        fgColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /**
     * The border's width in pixels; 0 or less draws none.
     */
    public void setAnchor(int borderSize) {
        this.borderSize = borderSize;
    }

    public ImageRef getBackground() {
        return bg;
    }

    public void setBackground(ImageRef image) {
        bg = image;
        fitTo(image);
    }

    public ImageRef getForeground() {
        return fg;
    }

    public void setForeground(ImageRef image) {
        fg = image;
        fitTo(image);
    }

    private void fitTo(ImageRef image) {
        if (autoResize && image != null) {
            width = Math.max(image.getWidth(), bg == null || bg == image ? 0 : bg.getWidth());
            height = Math.max(image.getHeight(), bg == null || bg == image ? 0 : bg.getHeight());
        }
    }

    public PhaseListener getListener() {
        return listener;
    }

    public void setListener(PhaseListener listener) {
        this.listener = listener;
    }

    public void setClip(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    /**
     * Translates to the widget, keeps the graphics' clip and colour, and clips to the widget.
     */
    void begin(Graphics g) {
        g.translate(x, y);
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        savedColor = g.getColor();
        if (clipWidth > 0) {
            g.clipRect(clipX, clipY, clipWidth, clipHeight);
        } else {
            g.clipRect(0, 0, width, height);
        }
    }

    /**
     * Undoes begin.
     */
    void end(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        g.setColor(savedColor);
        g.translate(-x, -y);
    }

    void paintBorder(Graphics g, int color, int size) {
        if (color == -1) {
            return;
        }
        g.setColor(color);
        for (int i = 0; i < size; i++) {
            g.drawRect(i, i, width - 2 * i - 1, height - 2 * i - 1);
        }
    }
}
