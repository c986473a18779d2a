package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something a view paints and steps on, such as a particle effect.
 */
public abstract class Content {

    public abstract int getWidth();

    public abstract int getHeight();

    /** Paints at x, y; transparent leaves the pixels without content as they are. */
    public abstract void paint(Graphics g, int x, int y, boolean transparent);

    public abstract void step();
}
