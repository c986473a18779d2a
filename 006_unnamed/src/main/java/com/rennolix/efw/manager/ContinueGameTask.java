/*
 * Resumes play by unpausing the game engine, putting the game canvas into state 1 and clearing its
 * loading flag.
 */
package com.rennolix.efw.manager;

import unnamed.GameScene;

final class ContinueGameTask implements GameScene {

	ContinueGameTask(ActionCommand cmd) {
	}

	public final void execute() {
		((EMidlet) EMidlet.getInstance()).gameEngine.setPaused(false);
		((EMidlet) EMidlet.getInstance()).gameCanvas
				.setState(1);
		((EMidlet) EMidlet.getInstance()).gameCanvas.loading = false;

	}

}
