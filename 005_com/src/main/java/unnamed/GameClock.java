package unnamed;

/**
 * The world time in milliseconds, advanced by the canvases and the game loop.
 */
public final class GameClock {

    private static final GameClock instance = new GameClock();
    private int time;

    public static GameClock getInstance() {
        return instance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
