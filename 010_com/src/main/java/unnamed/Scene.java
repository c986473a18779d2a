package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A level world as the screen shows it: its layers, the first added drawn on top, seen through a
 * view window that stays inside the world.
 */
public final class Scene {

    private final DrawableGroup layers = new DrawableGroup();
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;
    private int worldWidth;
    private final int worldHeight;

    public Scene(int viewWidth, int viewHeight, int worldWidth, int worldHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    public final void addLayer(Layer layer) {
        layers.add(layer);
    }

    public final void removeLayer(Layer layer) {
        layers.remove(layer);
    }

    public final void setWorldWidth(int worldWidth) {
        this.worldWidth = worldWidth;
    }

    /** Centres the view on the point, as far as the world's edges allow. */
    public final void centerOn(int x, int y) {
        viewX = Math.max(0, Math.min(x - viewWidth / 2, worldWidth - viewWidth));
        viewY = Math.max(0, Math.min(y - viewHeight / 2, worldHeight - viewHeight));
    }

    public final void setViewArea(int x, int y, int width, int height) {
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
    }

    public final int getViewX() {
        return viewX;
    }

    public final int getViewY() {
        return viewY;
    }

    /** Draws the view with its top-left corner at (x, y) of the screen. */
    public final void draw(Graphics g, int x, int y) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, viewWidth, viewHeight);
        layers.paint(g, x - viewX, y - viewY);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
