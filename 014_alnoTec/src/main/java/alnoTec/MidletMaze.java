package alnoTec;

import com.rennolix.efw.ui.EMidlet;

/**
 * The mouse maze MIDlet. Its game screen is GameScreen; the levels up to the one after the last
 * finished ("lastlevel" in the settings) are unlocked, the first one always.
 */
public final class MidletMaze extends EMidlet {

    public int unlockedLevels = 1;

    public void start() {
        // Without a stored "lastlevel", or with one that does not parse, unlockedLevels stays 1.
        try {
            unlockedLevels = Integer.parseInt(getSettings().get("lastlevel").getValue());
        } catch (Exception ex) {
        }
        setUserCanvas(new GameScreen());
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
