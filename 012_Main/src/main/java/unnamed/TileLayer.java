package unnamed;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * A grid of cells of a cached tile image.
 */
public final class TileLayer extends TiledLayer {

    public TileLayer(int columns, int rows, String path, int tileWidth, int tileHeight) {
        super(columns, rows, GameSprite.image(path), tileWidth, tileHeight);
    }
}
