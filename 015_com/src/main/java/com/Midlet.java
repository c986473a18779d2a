package com;

import com.rennolix.efw.manager.EMidlet;

/**
 * The car puzzle's MIDlet: on START it reads the highest open level and hands the framework its
 * game screen.
 */
public class Midlet extends EMidlet {

    /** The highest level that can be opened from the level list; "lastlevel" in the settings. */
    public static int lastLevelValue = 1;

    public void start() {
        // A missing or unparsable setting leaves the value as it was, 1 on first start.
        try {
            lastLevelValue = Integer.parseInt(getSettings().get("lastlevel"));
        } catch (Exception ex) {
        }
        CarPuzzleScreen screen = new CarPuzzleScreen();
        screen.setTickDuration(35);
        screen.setPaintDuration(35);
        setUserCanvas(screen);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
