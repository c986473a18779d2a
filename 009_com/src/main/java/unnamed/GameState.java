package unnamed;

import java.util.Vector;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Renderable;

/**
 * The levels of the game XML and the one being played. Loading a level preloads its images; once
 * they are in, the user canvas is shown the level (onShow) and the image cache's loader runs.
 */
public final class GameState {

    private static final GameState instance = new GameState();
    private final Vector levels = new Vector();
    private int current;

    public static GameState getInstance() {
        return instance;
    }

    private GameState() {
    }

    public final void addLevel(final Level level) {
        levels.addElement(level);
    }

    public final Level getLevel(final int index) {
        return (Level) levels.elementAt(index);
    }

    /** The index of the level being played, which is the state the user canvas draws. */
    public final int getState() {
        return current;
    }

    public final int getCurrentLevel() {
        return current;
    }

    /** Makes that level the current one without loading it, so that "next" loads the one after it. */
    public final void selectLevel(final int index) {
        current = index;
    }

    public final void loadLevel(final int index) {
        current = index;
        final Command loader = ImageCache.getInstance().getLoader();
        ImageCache.getInstance().setLoader(new Command() {
            public void execute() {
                final Renderable canvas = EMidlet.getInstance().getUserCanvas();
                if (canvas != null) {
                    canvas.onShow(index);
                }
                if (loader != null) {
                    loader.execute();
                }
            }
        });
        ImageCache.getInstance().preload(getLevel(index).getImages());
    }

    /** Loads the level after the current one; the last level loads again. */
    public final void nextLevel() {
        loadLevel(Math.min(current + 1, levels.size() - 1));
    }

    /** The score of this play: the sum of the levels' scores. */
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
