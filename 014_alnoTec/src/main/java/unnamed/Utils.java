package unnamed;

/**
 * Small helpers of the maze game.
 */
public final class Utils {

    private Utils() {
    }

    /** Whether the two values differ: a direction other than the last one, say. */
    public static boolean isDifferent(int a, int b) {
        return a != b;
    }
}
