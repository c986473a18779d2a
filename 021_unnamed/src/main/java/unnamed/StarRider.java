package unnamed;

import com.rennolix.efw.ui.EMidlet;

/**
 * The StarRider MIDlet. Its game screen is GameLevel; levels up to the one after the last finished
 * ("lastlevel" in the settings) are unlocked, the first one always.
 */
public final class StarRider extends EMidlet {

    public int unlockedLevels = 1;

    public void start() {
        // Without a stored "lastlevel", or with one that does not parse, unlockedLevels stays as it is.
        try {
            unlockedLevels = Integer.parseInt(getSettings().get("lastlevel").getValue());
        } catch (Exception ex) {
        }
        setUserCanvas(new GameLevel());
    }

    public void pause() {
        // Before the first game (the menus and loading) there is no game screen to pause.
        if (getUserCanvas() != null) {
            ((GameLevel) getUserCanvas()).setStarted(false);
        }
    }

    public void resume() {
        ((GameLevel) getUserCanvas()).setStarted(true);
    }

    /**
     * The game's sprite timers (enemies, explosions) stop with the game. The menu canvas has the
     * keys again by now: those pressed on it before the game are dropped, so that the game's step
     * that opened a menu (game over, win) does not take them for its own.
     */
    public void destroy() {
        TimerRegistry.getInstance().cancelAll();
        PlatformKeys.getInstance().getCanvas().getKeyStates();
    }
}
