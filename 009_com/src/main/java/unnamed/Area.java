package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An effect area of a fixed size that a ViewPane paints and the TaskRunner steps: onResume builds
 * its buffers, update advances it, onPause drops the buffers.
 */
public abstract class Area {

    protected final int width;
    protected final int height;

    protected Area(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public abstract void paint(Graphics g, int left, int top, boolean update);

    abstract void update();

    abstract void onPause();

    abstract void onResume();
}
