package unnamed;

import java.util.Vector;

/**
 * The levels of the game file. setCurrentLevel makes a level current and loads its images; the image
 * cache's listener then starts it.
 */
public final class AudioManager {

    private static final AudioManager INSTANCE = new AudioManager();

    private final Vector levels = new Vector();

    private int current;

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    private AudioManager() {
    }

    public final void addLevel(Screen level) {
        levels.addElement(level);
    }

    public final Screen getLevel(int index) {
        return (Screen) levels.elementAt(index);
    }

    public final int getCurrentLevel() {
        return current;
    }

    /** Drops the images loaded before, then loads the level's. */
    public final void setCurrentLevel(int index) {
        EventManager.getInstance().clearListeners();
        current = index;
        getLevel(index).load();
    }

    /** Goes on to the next level; on the last one nothing happens. */
    public final void nextLevel() {
        if (current < levels.size() - 1) {
            setCurrentLevel(current + 1);
        }
    }

    /** The sum of the current scores of all levels. */
    public final int getScore() {
        int sum = 0;
        for (int i = 0; i < levels.size(); i++) {
            sum += getLevel(i).getScore();
        }
        return sum;
    }

    public final int getBestScore() {
        int sum = 0;
        for (int i = 0; i < levels.size(); i++) {
            sum += getLevel(i).getBestScore();
        }
        return sum;
    }
}
