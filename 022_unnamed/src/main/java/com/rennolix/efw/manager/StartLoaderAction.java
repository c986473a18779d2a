package com.rennolix.efw.manager;

import unnamed.Config;
import unnamed.AnimationManager;

/**
 * Stops all animations, installs a new TickThread as the game engine, sets canvas state 1, starts
 * the engine on its own thread, waits 50 ms and only then clears the loading flag.
 */
final class StartLoaderAction implements Config {
    StartLoaderAction(GameAction screenMgr) {
    }


    public final void execute() {
        AnimationManager.getInstance().stopAll();

        EMidlet.getInstance().gameEngine = new TickThread(EMidlet.getInstance());
        EMidlet.getInstance().canvas.state = 1;
        new Thread(EMidlet.getInstance().gameEngine).start();
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        EMidlet.getInstance().canvas.loading = false;
    }
}
