package unnamed;

import java.util.Vector;

/**
 * The levels of the game XML and the one being played. Setting a level cancels the timers of the
 * one before and preloads its images and sounds; the image cache's loader runs once they are in.
 */
public final class GameState {

    private static final GameState instance = new GameState();
    private final Vector levels = new Vector();
    private int current;

    public static GameState getInstance() {
        return instance;
    }

    public void addLevel(Level level) {
        levels.addElement(level);
    }

    public Level getLevel(int index) {
        return (Level) levels.elementAt(index);
    }

    public int getCurrentLevel() {
        return current;
    }

    public void setLevel(int index) {
        current = index;
        TimerRegistry.getInstance().clearAll();
        SoundManager.getInstance().preload(getLevel(index).getSounds());
        ImageCache.getInstance().preload(getLevel(index).getImages());
    }

    /** The level after the current one; the last level loads again. */
    public void nextLevel() {
        setLevel(Math.min(current + 1, levels.size() - 1));
    }

    /** The score of this play: the sum of the levels' scores. */
    public int getScore() {
        int sum = 0;
        for (int i = 0; i < levels.size(); i++) {
            sum += getLevel(i).getScore();
        }
        return sum;
    }

    public int getBestScore() {
        int sum = 0;
        for (int i = 0; i < levels.size(); i++) {
            sum += getLevel(i).getBestScore();
        }
        return sum;
    }
}
