package unnamed;

/**
 * A layer group over a world larger than the screen: follow centres a view on a point, kept
 * inside the world; setView sets the part of the world that paint shows.
 */
final class Camera extends Container {

    private final int viewWidth;
    private final int viewHeight;
    private final int worldWidth;
    private final int worldHeight;
    private int x;
    private int y;

    Camera(int viewWidth, int viewHeight, int worldWidth, int worldHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    public final void add(Layer layer, int index) {
        insert(layer, index);
    }

    public final Layer get(int index) {
        return getChild(index);
    }

    public final int size() {
        return getChildCount();
    }

    public final void follow(int px, int py) {
        x = Math.max(0, Math.min(px - viewWidth / 2, worldWidth - viewWidth));
        y = Math.max(0, Math.min(py - viewHeight / 2, worldHeight - viewHeight));
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setView(int x, int y, int width, int height) {
        setClip(x, y, width, height);
    }
}
