package unnamed;

/**
 * Holds the one LevelBuilder2: the pickups, bubbles and enemies of the level being played.
 */
final class Game {

    private static final LevelBuilder2 instance = new LevelBuilder2();

    private Game() {
    }

    static LevelBuilder2 getInstance() {
        return instance;
    }

    static LevelBuilder2 getLevelBuilder2() {
        return instance;
    }
}
