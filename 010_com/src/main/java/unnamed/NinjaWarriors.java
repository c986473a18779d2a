package unnamed;

import com.rennolix.efw.ui.EMidlet;

/**
 * The Ninja Warriors MIDlet. Its game screen is LevelScreen; the levels up to the one after the
 * last finished ("lastlevel" in the settings) are unlocked, the first one always.
 */
public final class NinjaWarriors extends EMidlet {

    int unlockedLevels = 1;

    public void start() {
        // Without a stored "lastlevel", or with one that does not parse, unlockedLevels stays 1.
        try {
            unlockedLevels = Integer.parseInt(getSettings().get("lastlevel").getValue());
        } catch (Exception ex) {
        }
        setUserCanvas(new LevelScreen());
    }

    public void pause() {
        // Before the first game (the menus and loading) there is no game screen to pause.
        if (getUserCanvas() != null) {
            ((LevelScreen) getUserCanvas()).setPaused(true);
        }
    }

    public void resume() {
        ((LevelScreen) getUserCanvas()).setPaused(false);
    }

    public void destroy() {
    }
}
