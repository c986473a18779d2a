package unnamed;

/**
 * The block puzzle's layout, set by its board screen.
 */
public final class GameConfig {

    public static int[][] handPositions;

    public static int faceX;

    public static int faceY;

    public static int handOffsetX;

    public static int handOffsetY;

    public static int boardX;

    public static int boardY;

    public static int tileWidth;

    public static int tileHeight;

    public static int gridColumns;

    public static int gridRows;

    public static int gradientTileWidth;

    public static int gradientTileHeight;

    public static int gradientLength;

    public static int difficultySelectorX;

    public static int difficultySelectorY;

    public static int levelX;

    public static int levelY;

    public static int levelDigitsX;

    public static int levelDigitsY;

    public static int totalX;

    public static int totalY;

    private GameConfig() {
    }
}
