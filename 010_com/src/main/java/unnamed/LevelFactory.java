package unnamed;

/**
 * Builds the tile layers and mechanism sprites of a level. The tile layers are cut from one sheet
 * of 20x20 tiles (cell value 0 is empty); the background is the level group's "fon" image,
 * repeated across the world.
 */
public final class LevelFactory {

    private static final String TILES = "/img/tiles.png";
    private final LevelData levelData;

    public LevelFactory(LevelData levelData) {
        this.levelData = levelData;
    }

    private static TileMapLayer tiles(int[][] cells) {
        TileMapLayer layer = new TileMapLayer(cells[0].length, cells.length, TILES, 20, 20);
        for (int row = 0; row < cells.length; row++) {
            for (int column = 0; column < cells[row].length; column++) {
                layer.setCell(column, row, cells[row][column]);
            }
        }
        return layer;
    }

    /** A row of the given tile, as wide as the world. */
    private TileMapLayer row(int tile) {
        int[][] cells = new int[1][LevelData.widthForLevel(levelData.getLevel()) / 20];
        for (int i = 0; i < cells[0].length; i++) {
            cells[0][i] = tile;
        }
        return tiles(cells);
    }

    /** A column two cells wide, standing height + 1 cells tall. */
    public final TileMapLayer createColumnTiles(int height, int level) {
        int[][] cells = new int[height + 1][];
        cells[0] = new int[] {11, 12};
        for (int i = 1; i <= height; i++) {
            cells[i] = new int[] {21, 22};
        }
        return tiles(cells);
    }

    /** A ledge one cell high and length cells long. */
    public final TileMapLayer createLedgeTiles(int length, int level) {
        int[][] cells = new int[1][length];
        for (int i = 0; i < length; i++) {
            cells[0][i] = i == 0 ? 7 : i == length - 1 ? 9 : 8;
        }
        return tiles(cells);
    }

    /** The sky behind the level: its group's background image, repeated across the world. */
    public final TileMapLayer createBackgroundTiles(int level) {
        String image = level <= 3 ? "/img/fon.png" : level <= 6 ? "/img/fon2.png" : "/img/fon3.png";
        int width = ImageCache.getInstance().get(image).getWidth();
        int columns = (LevelData.widthForLevel(level) + width - 1) / width;
        TileMapLayer sky = new TileMapLayer(columns, 1, image, width,
                ImageCache.getInstance().get(image).getHeight());
        for (int i = 0; i < columns; i++) {
            sky.setCell(i, 0, 1);
        }
        return sky;
    }

    /** A row of ground across the world. */
    public final TileMapLayer createGroundRowTiles(int level) {
        return row(31);
    }

    /** A pool of water: its surface (tile 2, animated) over a row of deep water. */
    public final TileMapLayer createWaterTiles() {
        return tiles(new int[][] {{1, 2, 2, 2, 2, 2, 2, 4}, {5, 6, 7, 8, 5, 5, 5, 5}});
    }

    /** A lava pool: six cells of tile 1, animated. */
    public final TileMapLayer createLavaTiles() {
        return tiles(new int[][] {{1, 1, 1, 1, 1, 1}});
    }

    /** A long water surface: eighteen cells of tile 2, animated. */
    public final TileMapLayer createWideWaterTiles() {
        return tiles(new int[][] {{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}});
    }

    /** The finish sign. */
    public final TileMapLayer createSignTiles(int level) {
        return tiles(new int[][] {{41, 42, 43}});
    }

    /** A gate of levels 1 to 3: a wall three cells long, one cell high. */
    public final TileMapLayer createGateTiles() {
        return tiles(new int[][] {{51, 51, 51}});
    }

    /** A gate of levels 4 to 6: one cell. */
    public final TileMapLayer createGateTilesForLevels4To6() {
        return tiles(new int[][] {{52}});
    }

    /** A pressure plate: frames 0/1 (off/on), 2/3 and 4/5 for its three kinds, 6 another off. */
    public final AnimatedSprite2 createSwitch() {
        return new AnimatedSprite2("/img/switch.png", 20, 20);
    }

    /** A platform that slides in and out, 100 wide. */
    public final AnimatedSprite2 createSwinger() {
        return new AnimatedSprite2("/img/swinger.png");
    }
}
