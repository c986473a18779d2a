package unnamed;

import com.rennolix.efw.manager.EMidlet;

/**
 * The steps run in order: optionally start the midlet, start the level, run the chained callback,
 * and unpause last, so the callback finishes before play resumes.
 */
final class LevelTransition implements Config {
    private final boolean startMidlet;
    private final int levelIndex;
    private final Config next;

    LevelTransition(LevelManager levelManager, boolean startMidlet, int levelIndex, Config next) {
        this.startMidlet = startMidlet;
        this.levelIndex = levelIndex;
        this.next = next;
    }

    public final void execute() {
        if (startMidlet)
            EMidlet.getInstance().start();

        EMidlet.getInstance().getUserCanvas().startLevel(levelIndex);

        if (next != null)
            next.execute();

        EMidlet.getInstance().pauseGame(false);
    }
}
