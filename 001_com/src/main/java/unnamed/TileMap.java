package unnamed;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * A MIDP tiled layer of a loaded tile image, named by its path.
 */
public final class TileMap extends TiledLayer {

    public TileMap(int columns, int rows, String path, int tileWidth, int tileHeight) {
        super(columns, rows, EventManager.getInstance().getImage(path), tileWidth, tileHeight);
    }
}
