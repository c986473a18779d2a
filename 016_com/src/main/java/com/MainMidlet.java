package com;

import com.rennolix.efw.manager.EMidlet;

public class MainMidlet extends EMidlet {

    private GameScreen levelMap;
    public static int lastLevelValue = 1;

    public MainMidlet() {
    }

    public void start() {
        String str = getSettings().get("lastlevel");
        // A missing or non-numeric setting throws. lastLevelValue then stays at 1, leaving only
        // level 1 open.
        try {
            lastLevelValue = Integer.parseInt(str);
        }catch (Exception e){

        }
        levelMap = new GameScreen();
        // Ticks and paints every 35 ms.
        levelMap.setTickDuration(35);
        levelMap.setPaintDuration(35);

        setUserCanvas(levelMap);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
