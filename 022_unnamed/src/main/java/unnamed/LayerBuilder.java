package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import main.BullMidlet;

/**
 * Builds a TiledLayer of TILE_WIDTH square tiles from a map layer: block 0 is empty, block n
 * shows tile n + firstTile of the image; with wrap, numbers past the image's tiles start over.
 */
public final class LayerBuilder {
    private final int[][] cells;
    private final int firstTile;
    private final Image tiles;
    private final boolean wrap;

    public LayerBuilder(int[][] cells, int firstTile, Image tiles, boolean wrap) {
        this.cells = cells;
        this.firstTile = firstTile;
        this.tiles = tiles;
        this.wrap = wrap;
    }

    public final TiledLayer build() {
        int size = BullMidlet.TILE_WIDTH;
        TiledLayer layer = new TiledLayer(cells[0].length, cells.length, tiles, size, size);
        int count = (tiles.getWidth() / size) * (tiles.getHeight() / size);
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < cells[row].length; col++) {
                if (cells[row][col] > 0) {
                    int tile = cells[row][col] + firstTile;
                    layer.setCell(col, row, wrap ? (tile - 1) % count + 1 : tile);
                }
            }
        }
        return layer;
    }
}
