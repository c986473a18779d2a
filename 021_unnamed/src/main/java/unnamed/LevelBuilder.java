package unnamed;

/**
 * Builds a tile layer of the game's tile set (/img/tiles.png, ids from 1) from a grid of tile ids,
 * grid[row][column].
 */
final class LevelBuilder {

    private int[][] grid;
    private int tileWidth;
    private int tileHeight;

    public final void setTiles(int[][] grid, int tileWidth, int tileHeight) {
        this.grid = grid;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public final TileMapLayer build() {
        TileMapLayer layer = new TileMapLayer(grid[0].length, grid.length, "/img/tiles.png", tileWidth, tileHeight);
        for (int row = 0; row < grid.length; row++) {
            for (int column = 0; column < grid[row].length; column++) {
                layer.setCell(column, row, grid[row][column]);
            }
        }
        return layer;
    }
}
