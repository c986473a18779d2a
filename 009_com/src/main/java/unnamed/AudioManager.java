package unnamed;

/**
 * The level data of the sea: its tile boards and the scroll that brings them in from the right.
 * A level is a row of sections one screen wide (16 columns of 11 px, 20 rows); each section has a
 * rock rising from the sea bed and a ruin hanging in mid-water, and both hurt the mermaid. A ruin
 * starts at row 5, clear of her at the surface: one at the water line would hurt her there, and a
 * hurt mermaid cannot rise above the water line to breathe.
 * Every tick the boards move SPEED px to the left; the column that starts to enter at the right
 * edge is the one the level builder places pickups and bubbles in. The surface band (sky and
 * waves) is where she breathes; the sea bed and the cave walls are scenery.
 */
public final class AudioManager {

    static final int TILE = 11;
    static final int COLUMNS = 16;
    static final int ROWS = 20;
    static final int SPEED = 2;
    static final int SECTIONS = 17;
    /** Per section: the column and height of its rock, the column and length of its ruin. */
    static final int[] ROCK_COLUMN = {3, 10, 6, 13, 2, 8, 12, 5, 9, 14, 4, 11, 7, 1, 10, 6, 12};
    static final int[] ROCK_HEIGHT = {3, 4, 2, 5, 3, 4, 2, 5, 3, 4, 2, 3, 5, 4, 3, 2, 4};
    static final int[] RUIN_COLUMN = {12, 4, 14, 7, 10, 2, 6, 13, 3, 8, 11, 5, 14, 9, 3, 12, 7};
    static final int[] RUIN_LENGTH = {2, 3, 2, 4, 3, 2, 3, 2, 4, 3, 2, 3, 2, 4, 3, 2, 3};

    private static final AudioManager instance = new AudioManager();

    public DrawableGroup surfaceGroup, floorGroup, waterGroup, caveGroup, ruinGroup, damageGroup;
    /** The hazards: the rock boards and the ruin boards. */
    public DrawableGroup firstTileList, secondTileList;
    public String skyBoardPath, waterBoardPath, caveBoardPath, ruinBoardPath, obstacleBoardPath, damagePath;
    public int skyIndex;
    /** The section whose columns are entering at the right edge, 1 to SECTIONS. */
    public int level = 1;
    private int scroll;
    private int column = -1;
    private boolean shifted;
    private TileMapLayer surface, floor, cave, rocks, ruins;
    private int rockVariant, ruinVariant;

    public static AudioManager getInstance() {
        return instance;
    }

    private AudioManager() {
    }

    public static int waterIndexOf(final int skyIndex) {
        return skyIndex % SECTIONS;
    }

    public static int ruinIndexOf(final int skyIndex) {
        return (skyIndex + SECTIONS / 2) % SECTIONS;
    }

    /** The sky and waves: two rows across the top. */
    public final TileMapLayer getSurfaceBoard() {
        scroll = 0;
        level = 1;
        surface = new TileMapLayer(2 * COLUMNS, 2, skyBoardPath, TILE, TILE);
        for (int c = 0; c < 2 * COLUMNS; c++) {
            surface.setTile(c, 0, 1);
            surface.setTile(c, 1, 2);
        }
        return surface;
    }

    /** The open water with the sand of the sea bed in its last row; drawn below the surface. */
    public final TileMapLayer getSeaFloorBoard() {
        floor = new TileMapLayer(2 * COLUMNS, ROWS - 2, waterBoardPath, TILE, TILE);
        for (int c = 0; c < 2 * COLUMNS; c++) {
            for (int r = 0; r < ROWS - 2; r++) {
                floor.setTile(c, r, r == ROWS - 3 ? 2 : 1);
            }
        }
        return floor;
    }

    /** Cave walls along the sea bed, one arch a section. */
    public final TileMapLayer getCaveBoard() {
        cave = new TileMapLayer(2 * COLUMNS, ROWS, caveBoardPath, TILE, TILE);
        for (int s = 0; s < 2; s++) {
            cave.setTile(s * COLUMNS, ROWS - 2, 1);
            cave.setTile(s * COLUMNS + COLUMNS - 1, ROWS - 2, 1);
        }
        return cave;
    }

    /** The rocks of the sections, the layout starting at the variant's section. */
    public final TileMapLayer getWaterBoard(final int variant) {
        rockVariant = variant;
        rocks = new TileMapLayer(2 * COLUMNS, ROWS, obstacleBoardPath, TILE, TILE);
        fill(rocks, COLUMNS, level);
        return rocks;
    }

    /** The ruins of the sections, the layout starting at the variant's section. */
    public final TileMapLayer getRuinBoard(final int variant) {
        ruinVariant = variant;
        ruins = new TileMapLayer(2 * COLUMNS, ROWS, ruinBoardPath, TILE, TILE);
        fill(ruins, COLUMNS, level);
        return ruins;
    }

    /** Writes a section's rock or ruin into the board's columns from first on (section 0: none). */
    private void fill(final TileMapLayer board, final int first, final int section) {
        for (int c = first; c < first + COLUMNS; c++) {
            for (int r = 0; r < ROWS; r++) {
                board.setTile(c, r, 0);
            }
        }
        if (section == 0) {
            return;
        }
        if (board == rocks) {
            final int s = (section - 1 + rockVariant) % SECTIONS;
            for (int r = ROWS - ROCK_HEIGHT[s]; r < ROWS; r++) {
                board.setTile(first + ROCK_COLUMN[s], r, 1);
            }
        } else {
            final int s = (section - 1 + ruinVariant) % SECTIONS;
            for (int r = 5; r < 5 + RUIN_LENGTH[s]; r++) {
                board.setTile(first + RUIN_COLUMN[s], r, 1);
            }
        }
    }

    /** The start of a tick: no column has entered yet. */
    public final void reset() {
        column = -1;
        shifted = false;
    }

    /** Scrolls one step; a new column entering at the right edge becomes the bound one. */
    public final void loadSettings() {
        final int before = scroll / TILE;
        scroll += SPEED;
        if (scroll >= COLUMNS * TILE) {
            scroll -= COLUMNS * TILE;
            level = level % SECTIONS + 1;
            shifted = true;
            column = scroll / TILE;
        } else if (scroll / TILE != before) {
            column = scroll / TILE;
        }
    }

    /** Moves the hazard boards; once a section has passed, the next one is written behind it. */
    public final void prepareTiles() {
        if (rocks == null) {
            return;
        }
        if (shifted) {
            final int previous = level == 1 ? SECTIONS : level - 1;
            fill(rocks, 0, previous);
            fill(rocks, COLUMNS, level);
            fill(ruins, 0, previous);
            fill(ruins, COLUMNS, level);
        }
        rocks.setPosition(-scroll, 0);
        ruins.setPosition(-scroll, 0);
    }

    /** Moves the scenery and names the hazard boards for the collision checks. */
    public final void prepareSprites() {
        if (surface == null) {
            return;
        }
        surface.setPosition(-scroll, 0);
        floor.setPosition(-scroll, 0);
        cave.setPosition(-scroll, 0);
        firstTileList = waterGroup;
        secondTileList = ruinGroup;
    }

    /** True on the tick that column of the entering section comes in. */
    public final boolean isBound(final int channel) {
        return column == channel;
    }

    /** The y of a row. */
    public final int getMappedKey(final int row) {
        return row * TILE;
    }

    /** After a game: the boards go and the next game starts at the first section. */
    public final void clear() {
        surface = floor = cave = rocks = ruins = null;
        firstTileList = secondTileList = null;
        scroll = 0;
        level = 1;
        column = -1;
    }

    public final void release() {
        clear();
        surfaceGroup = floorGroup = waterGroup = caveGroup = ruinGroup = damageGroup = null;
    }
}
