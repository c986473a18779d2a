/*
 * Game entry point: start installs a new UnderwaterLevel as the user canvas, pause and resume do
 * nothing, and destroy resets the game's shared singletons.
 */
package com.garreza.main;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Renderable;

import unnamed.AudioManager;
import unnamed.DeathHandler;
import unnamed.LevelBuilder2;
import unnamed.MermaidActor;

public class UnderWaterBeauty extends EMidlet {

    public void start() {
		Renderable renderable = new UnderwaterLevel();
        setUserCanvas(renderable);
    }

	public void pause() {}
	public void resume() {}

	/**
	 * The null checks let destroy skip any singleton that was never created, and it still handles
	 * the ones that were.
	 */
	public void destroy() {
		if (MermaidActor.getInstance() != null) {
            MermaidActor.getInstance().reset();
        }

        if (LevelBuilder2.getInstance() != null) {
            LevelBuilder2.getInstance().reset();
        }

        if (AudioManager.getInstance() != null) {
            AudioManager.getInstance().release();
        }

        if (DeathHandler.getInstance() != null) {
            DeathHandler.getInstance().resetFlags();
        }
	}
}
