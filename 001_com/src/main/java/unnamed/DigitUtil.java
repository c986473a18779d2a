package unnamed;

import java.util.Random;

/**
 * The block puzzle's helpers: digits of a number, a random tile, closing empty columns.
 */
public final class DigitUtil {

    private static final Random RANDOM = new Random();

    private DigitUtil() {
    }

    /** The decimal digits of n, most significant first: 305 gives 3, 0, 5. */
    public static int[] toDigits(int n) {
        String text = String.valueOf(n);
        int[] digits = new int[text.length()];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = text.charAt(i) - '0';
        }
        return digits;
    }

    public static int pickRandom(int[] values) {
        return values[RANDOM.nextInt(values.length)];
    }

    /**
     * Closes the empty columns: from firstEmpty on, the filled columns move left in their order,
     * and the columns freed at the right are emptied. Columns before firstEmpty stay.
     */
    public static void removeEmptyColumns(int[][] grid, int firstEmpty, int count, int columnLimit) {
        int to = firstEmpty;
        for (int from = firstEmpty; from < grid[0].length; from++) {
            boolean empty = true;
            for (int row = 0; row < grid.length; row++) {
                empty &= grid[row][from] == 0;
            }
            if (!empty) {
                for (int row = 0; row < grid.length; row++) {
                    grid[row][to] = grid[row][from];
                }
                to++;
            }
        }
        for (; to < grid[0].length; to++) {
            for (int row = 0; row < grid.length; row++) {
                grid[row][to] = 0;
            }
        }
    }
}
