package unnamed;

import java.util.Vector;

import com.rennolix.efw.manager.EMidlet;

/**
 * The levels of the game XML and the one played. Setting a level unloads the one before and loads
 * its images; once they are there the game's canvas is told (at level 0 the game first starts),
 * then what waited on the images runs and the game goes on.
 */
public final class GameProgress {

    private static final GameProgress INSTANCE = new GameProgress();

    private final Vector levels = new Vector();
    private int currentLevel;

    public static GameProgress getInstance() {
        return INSTANCE;
    }

    private GameProgress() {
    }

    public void add(LevelInfo level) {
        levels.addElement(level);
    }

    public int getTotalLevels() {
        return levels.size();
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public LevelInfo getSession(int index) {
        return (LevelInfo) levels.elementAt(index);
    }

    public void setLevel(final int level) {
        if (!levels.isEmpty()) {
            getSession(currentLevel).unload();
        }
        currentLevel = level;
        final GameScene waiting = ImageCache.getInstance().getListener();
        ImageCache.getInstance().setListener(new GameScene() {
            public void execute() {
                if (level == 0) {
                    EMidlet.getInstance().start();
                }
                EMidlet.getInstance().getUserCanvas().levelChanged(level);
                if (waiting != null) {
                    waiting.execute();
                }
                EMidlet.getInstance().pauseGame(false);
            }
        });
        getSession(currentLevel).load();
    }

    /**
     * Goes on to the next level; the last one stays.
     */
    public void nextLevel() {
        if (currentLevel < levels.size() - 1) {
            setLevel(currentLevel + 1);
        }
    }

    /**
     * The sum of the best scores.
     */
    public int getScore() {
        int total = 0;
        for (int i = 0; i < levels.size(); i++) {
            total += getSession(i).getBestScore();
        }
        return total;
    }

    /**
     * The sum of the scores of this game.
     */
    public int getCurrentScore() {
        int total = 0;
        for (int i = 0; i < levels.size(); i++) {
            total += getSession(i).getScore();
        }
        return total;
    }

    /**
     * Every level back to not played, with no score, in the settings too.
     */
    public void clear() {
        for (int i = 0; i < levels.size(); i++) {
            getSession(i).reset();
        }
    }

    /**
     * Reads every level's status and best score from the settings.
     */
    public void resetAll() {
        for (int i = 0; i < levels.size(); i++) {
            getSession(i).restore();
        }
    }
}
