package unnamed;

/**
 * Runs the menus' particle views; the game pauses it while it plays and the menu resumes it.
 */
public final class PlaybackManager {

    private static final PlaybackManager instance = new PlaybackManager();
    private boolean paused;

    public static PlaybackManager getInstance() {
        return instance;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
