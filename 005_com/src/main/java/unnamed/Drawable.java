package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A cached image placed on the screen: an icon of a widget, or a layer of the game. It shows the
 * top-left width x height region of its image.
 */
public class Drawable {

    protected String imagePath;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected boolean visible = true;

    public Drawable(String imagePath) {
        this(imagePath, ImageCache.getInstance().getImage(imagePath).getWidth(),
                ImageCache.getInstance().getImage(imagePath).getHeight());
    }

    public Drawable(String imagePath, int width, int height) {
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
    }

    public void draw(Graphics g) {
        if (visible) {
            draw(g, x, y, true);
        }
    }

    /** Draws at the given point instead of its own; the image keeps its own transparency. */
    public void draw(Graphics g, int x, int y, boolean transparent) {
        g.drawRegion(image(), 0, 0, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    protected final Image image() {
        return ImageCache.getInstance().getImage(imagePath);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Whether it is shown and overlaps the rectangle; touching edges do not count. */
    boolean hits(int left, int top, int w, int h) {
        return visible && left < x + width && x < left + w && top < y + height && y < top + h;
    }
}
