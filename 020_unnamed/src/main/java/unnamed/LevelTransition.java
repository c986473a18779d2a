package unnamed;

import com.rennolix.efw.manager.EMidlet;

/**
 * The steps run in order: optionally start the midlet, show the screen, run the chained callback,
 * and unpause last, so the callback finishes before play resumes.
 */
final class LevelTransition implements Config {
    private final boolean startPlayer;
    private final int screenId;
    private final Config next;

    LevelTransition(LevelManager factory, boolean startPlayer, int screenId, Config next) {
        this.startPlayer = startPlayer;
        this.screenId = screenId;
        this.next = next;
    }

    public final void execute() {
        if (startPlayer)
            EMidlet.getInstance().start();

        EMidlet.getInstance().getUserCanvas().startLevel(screenId);

        if (next != null)
            next.execute();

        EMidlet.getInstance().pauseGame(false);
    }
}
