package unnamed;

import java.util.Random;

/**
 * Random numbers of the game: nextInt(min, max) gives min..max, both included; roll(percent) is
 * true percent times in a hundred.
 */
public final class RandomGenerator {
    private static final RandomGenerator instance = new RandomGenerator();
    private final Random random = new Random();

    public static RandomGenerator getInstance() {
        return instance;
    }

    private RandomGenerator() {
    }

    public final int nextInt(int min, int max) {
        return min + (random.nextInt() >>> 1) % (max - min + 1);
    }

    public final boolean roll(int percent) {
        return nextInt(0, 99) < percent;
    }
}
