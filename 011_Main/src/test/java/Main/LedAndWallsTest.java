package Main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The LED digit tiles of a count, and the wall test a step makes. */
class LedAndWallsTest {

    @Test
    void aCountBecomesLedTilesWithTenForZeroAndNoLeadingZeros() {
        assertArrayEquals(new int[] {1, 2, 10, 5}, ScoreDisplay.toDigits(1205));
        assertArrayEquals(new int[] {3, 10, 5, 0}, ScoreDisplay.toDigits(305));
        assertArrayEquals(new int[] {10, 0, 0, 0}, ScoreDisplay.toDigits(0));
    }

    @Test
    void aStepCollidesOnlyWhenTheTileItEntersIsAWall() {
        int[][] map = {
                {14, 14, 14},
                {14, 1, 2},
                {14, 14, 14}};
        int[] walls = {14};
        // A 20x28 man centred on the tile (1, 1), as placeAt puts him.
        assertTrue(ScoreDisplay.collides(35, 31, 20, 28, -30, 0, 30, 30, walls, map));
        assertTrue(ScoreDisplay.collides(35, 31, 20, 28, 0, 30, 30, 30, walls, map));
        assertFalse(ScoreDisplay.collides(35, 31, 20, 28, 30, 0, 30, 30, walls, map));
    }
}
