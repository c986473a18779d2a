/*
 * Loads the highest unlocked level from the "lastlevel" setting and creates the GameScreen with
 * tick and paint durations of 35, then makes it the active canvas.
 */
package com;

import com.rennolix.efw.manager.EMidlet;

public class MainMidlet extends EMidlet {

    private GameScreen gameScreen;
    public static int lastLevelValue = 1;

    public MainMidlet() {
    }

    public void start() {
        String str = getSettings().get("lastlevel");
        try {
            // A missing or non-numeric setting throws during parsing, so lastLevelValue keeps its
            // default of 1.
            lastLevelValue = Integer.parseInt(str);
        }catch (Exception e){

        }
        gameScreen = new GameScreen();
        gameScreen.setTickDuration(35);
        gameScreen.setPaintDuration(35);

        setUserCanvas(gameScreen);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
