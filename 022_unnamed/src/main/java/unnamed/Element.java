package unnamed;

/**
 * A box with a position, a size and a visibility flag.
 */
public class Element {
    int x;
    int y;
    int width;
    int height;
    boolean visible = true;

    public Element(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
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

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
