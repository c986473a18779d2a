package unnamed;

/**
 * The 15 levels. Each is a world of 30 x 30 cells of 20 px: a star background (tiles, ids 1-8; 1, 3
 * and 5 twinkle) and a wall map (blockedTiles: a border and blocks of ids 31-36, which stop the
 * ship). Enemies and mines stand on a grid of 24 px (the game converts it to the 20-px cells); per
 * level, spawnCounts holds the index of the last enemy (three start, the others replace the
 * destroyed ones) and of the last mine. An enemy of type 1 roams; a mine of type 1 is armed.
 */
final class LevelData {

    static final int[][][] tiles = new int[15][][];
    static final int[][][] blockedTiles = new int[15][][];

    static final int[][] spawnCounts = {
        {2, 0}, {2, 1}, {2, 1}, {3, 2}, {3, 2}, {3, 3}, {4, 3}, {4, 4},
        {4, 4}, {5, 5}, {5, 5}, {5, 6}, {6, 6}, {6, 7}, {6, 7}
    };

    private static final int[] ENEMY_X = {72, 600, 72, 600, 336, 96, 576};
    private static final int[] ENEMY_Y = {72, 72, 600, 600, 96, 336, 336};
    static final int[][] tileX = new int[15][];
    static final int[][] tileY = new int[15][];
    static final int[][] enemyTypes = {
        {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {1, 0, 0, 0, 0, 0, 0}, {1, 0, 0, 0, 0, 0, 0},
        {1, 0, 0, 1, 0, 0, 0}, {1, 1, 0, 0, 0, 0, 0}, {1, 1, 0, 1, 0, 0, 0}, {1, 0, 1, 1, 1, 0, 0},
        {1, 1, 1, 0, 0, 0, 0}, {1, 1, 1, 1, 0, 0, 0}, {1, 1, 0, 1, 1, 1, 0}, {1, 1, 1, 1, 1, 0, 0},
        {1, 1, 1, 1, 1, 1, 0}, {1, 1, 1, 0, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}
    };

    private static final int[] MINE_X = {240, 432, 240, 432, 336, 168, 504, 336};
    private static final int[] MINE_Y = {240, 240, 432, 432, 168, 336, 336, 504};
    static final int[][] mineCols = new int[15][];
    static final int[][] mineRows = new int[15][];
    static final int[][] mineTypes = {
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}, {1, 0, 0, 0, 0, 0, 0, 0}, {1, 0, 0, 0, 0, 0, 0, 0},
        {1, 0, 1, 0, 0, 0, 0, 0}, {1, 1, 0, 0, 0, 0, 0, 0}, {1, 0, 0, 1, 0, 0, 0, 0}, {1, 1, 1, 0, 0, 0, 0, 0},
        {0, 1, 1, 1, 0, 0, 0, 0}, {1, 1, 1, 1, 0, 0, 0, 0}, {1, 1, 0, 1, 1, 0, 0, 0}, {1, 1, 1, 1, 1, 0, 0, 0},
        {1, 1, 1, 1, 0, 1, 1, 0}, {1, 1, 1, 1, 1, 1, 0, 0}, {1, 1, 1, 1, 1, 1, 1, 1}
    };

    /** Wall blocks A to L: column, row, width and height in cells. */
    private static final int[][] BLOCKS = {
        {7, 7, 2, 2}, {21, 7, 2, 2}, {7, 21, 2, 2}, {21, 21, 2, 2}, {12, 2, 6, 1}, {12, 27, 6, 1},
        {2, 12, 1, 6}, {27, 12, 1, 6}, {10, 14, 2, 1}, {19, 15, 2, 1}, {15, 11, 1, 2}, {14, 19, 2, 1}
    };
    private static final String[] LEVEL_BLOCKS = {
        "ABCD", "EF", "ADGH", "BCEF", "IJKL", "ABCDEF", "GHIJ", "ABCDKL",
        "EFGHIJ", "ABCDEFGH", "ADIJKL", "BCGHKL", "EFIJKL", "ABCDEFGHIJ", "ABCDEFGHIJKL"
    };

    static {
        int[][] stars = new int[30][30];
        for (int row = 0; row < 30; row++) {
            for (int column = 0; column < 30; column++) {
                if ((column * 7 + row * 13) % 11 == 0) {
                    stars[row][column] = 1 + (column + row) % 8;
                }
            }
        }
        for (int level = 0; level < 15; level++) {
            tiles[level] = stars;
            tileX[level] = ENEMY_X;
            tileY[level] = ENEMY_Y;
            mineCols[level] = MINE_X;
            mineRows[level] = MINE_Y;
            int[][] walls = new int[30][30];
            for (int i = 0; i < 30; i++) {
                walls[0][i] = walls[29][i] = walls[i][0] = walls[i][29] = 31;
            }
            for (int b = 0; b < LEVEL_BLOCKS[level].length(); b++) {
                int[] block = BLOCKS[LEVEL_BLOCKS[level].charAt(b) - 'A'];
                for (int row = block[1]; row < block[1] + block[3]; row++) {
                    for (int column = block[0]; column < block[0] + block[2]; column++) {
                        walls[row][column] = 32 + b % 5;
                    }
                }
            }
            blockedTiles[level] = walls;
        }
    }
}
