package com.rennolix.platform.main;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.ui.ScreenHolder;

public class Midlet extends EMidlet {

    private BoombaCanvas canvas;

    /**
     * Every game starts on the game-select screen, with the best scores of the levels read back.
     */
    public void start() {
        LevelHolder.getInstance().loadAllLevels();
        GameStateController.getInstance().setState((byte) 5);
        canvas = new BoombaCanvas();
        // Player.checkJumpAnim counts its jump timers down by 50 a tick
        canvas.setTickDuration(50);
        canvas.setPaintDuration(50);
        setUserCanvas(canvas);
    }

    /**
     * In a game, shows the pause menu over it, as the framework's pause key does.
     */
    public void pause() {
        if (canvas != null) {
            canvas.setAutoCenterMenu(true);
            ScreenHolder.getInstance().setActiveScreenId("pausemenuscreen");
        }
    }

    public void resume() {
    }

    public void destroy() {
        canvas = null;
    }
}
