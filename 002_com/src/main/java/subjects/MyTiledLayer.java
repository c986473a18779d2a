/*
 * Adds an on/off flag to TiledLayer, starting off; GameManager uses it to count each barrier pass
 * once and resets it on recycle.
 */
package subjects;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class MyTiledLayer extends TiledLayer {
    private boolean active;

    public MyTiledLayer(int columns, int rows, Image image, int tileWidth,
            int tileHeight) {
        super(columns, rows, image, tileWidth, tileHeight);
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }
}
