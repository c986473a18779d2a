package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A column of tiles (Size frames) drawn together, shifted by an offset.
 */
public final class TileStrip {
    private final Vector tiles = new Vector();

    public final void add(Size tile) {
        tiles.addElement(tile);
    }

    public final Size get(int index) {
        return (Size) tiles.elementAt(index);
    }

    public final void remove(int index) {
        tiles.removeElementAt(index);
    }

    public final int size() {
        return tiles.size();
    }

    public final void draw(Graphics g, int x, int y) {
        g.translate(x, y);
        for (int i = 0; i < tiles.size(); i++) {
            get(i).drawFrame(g);
        }
        g.translate(-x, -y);
    }
}
