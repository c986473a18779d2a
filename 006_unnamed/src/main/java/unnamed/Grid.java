/*
 * Holds two cell matrices indexed [column][row], sized from GameConfig's grid area with one cell
 * per fenceHeight pixels. It converts between cell indices and screen pixels using the margins.
 */
package unnamed;

/**
 * Oyun alanının hücre ızgarası.
 */
public final class Grid {
    /**
     * Matris formatında bir koleksiyon. x değeri önce geliyor, y ikinci
     * değer olarak.
     */
    public static char[][] grid;
    public static char[][] visitedGrid;
    private static final int columnCount;
    private static final int rowCount;

    private Grid() {
    }

    /**
     * Resets every cell of both matrices to '\0'.
     */
    public static void clearGrids() {
        for (int i = 0; i < rowCount; ++i) {
            for (int j = 0; j < columnCount; ++j) {
                Grid.grid[j][i] = '\0';
            }
        }

        for (int i = 0; i < rowCount; ++i) {
            for (int j = 0; j < columnCount; ++j) {
                Grid.visitedGrid[j][i] = '\0';
            }
        }
    }

    public static int toScreenX(final int x) {
        return x * GameConfig.fenceHeight + GameConfig.marginX;
    }

    public static int toScreenY(final int y) {
        return y * GameConfig.fenceHeight + GameConfig.marginY;
    }

    /**
     * Integer division truncates toward zero: with marginX 8 and fenceHeight 16, pixel 63 maps to
     * column 3 and pixel 0 to column 0.
     */
    public static int toGridX(final int x) {
        return (x - GameConfig.marginX) / GameConfig.fenceHeight;
    }

    public static int toGridY(final int x) {
        return (x - GameConfig.marginY) / GameConfig.fenceHeight;
    }

    public static int getColumnCount() {
        return columnCount;
    }

    public static int getRowCount() {
        return rowCount;
    }

    static {
        // Leftover pixels beyond whole cells are not covered. Reading GameConfig here runs its
        // static initializer first.
        columnCount = GameConfig.gridWidth / GameConfig.fenceHeight;
        rowCount = GameConfig.gridHeight / GameConfig.fenceHeight;
        Grid.grid = new char[Grid.columnCount][Grid.rowCount];
        Grid.visitedGrid = new char[Grid.columnCount][Grid.rowCount];
        new Grid();
    }
}
