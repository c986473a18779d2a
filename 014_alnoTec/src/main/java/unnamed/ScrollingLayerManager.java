package unnamed;

import javax.microedition.lcdui.game.LayerManager;

/**
 * The world of a level as the screen shows it: its tile layers and sprites, the first appended
 * drawn on top, seen through a view window of the screen's size that follows a point of the world
 * and stays inside it.
 */
public class ScrollingLayerManager extends LayerManager {

    private final int viewWidth;
    private final int viewHeight;
    private final int worldWidth;
    private final int worldHeight;
    private int focusX;
    private int focusY;
    int viewX;
    int viewY;

    public ScrollingLayerManager(int viewWidth, int viewHeight, int worldWidth, int worldHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    /** The point of the world the view is to follow. */
    public final void focusOn(int x, int y) {
        focusX = x;
        focusY = y;
    }

    /**
     * Centres the view on the focus point as far as the world's edges allow; a world no larger
     * than the view is seen from its top-left corner.
     */
    public final void updateViewport() {
        viewX = Math.max(0, Math.min(focusX - viewWidth / 2, worldWidth - viewWidth));
        viewY = Math.max(0, Math.min(focusY - viewHeight / 2, worldHeight - viewHeight));
    }

    /** The view worked out last becomes the one painted. */
    public final void applyViewport() {
        setViewWindow(viewX, viewY, viewWidth, viewHeight);
    }
}
