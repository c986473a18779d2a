package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The sprites of a level (the mouse and what moves with the rooms), index 0 drawn on top, seen
 * through the same following view as the level's tile layers.
 */
public final class ScrollingSpriteLayer extends ScrollingLayerManager {

    private final DrawableGroup sprites = new DrawableGroup();

    public ScrollingSpriteLayer(int viewWidth, int viewHeight, int worldWidth, int worldHeight) {
        super(viewWidth, viewHeight, worldWidth, worldHeight);
    }

    /** Adds the sprite at the bottom; a sprite already there moves to the bottom. */
    public final void add(Layer sprite) {
        sprites.add(sprite);
    }

    public final void remove(Layer sprite) {
        sprites.remove(sprite);
    }

    public final void setIndex(Layer sprite, int index) {
        sprites.setIndex(sprite, index);
    }

    /** Draws the view with its top-left corner at (x, y) of the screen. */
    public final void paint(Graphics g, int x, int y) {
        sprites.paint(g, x - viewX, y - viewY);
    }
}
