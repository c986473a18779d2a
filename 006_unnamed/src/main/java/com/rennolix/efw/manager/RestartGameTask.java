/*
 * Takes the same three steps as ContinueGameTask: unpause the engine, set canvas state 1 and clear
 * loading.
 */
package com.rennolix.efw.manager;

import unnamed.GameScene;

final class RestartGameTask implements GameScene {

	RestartGameTask(ActionCommand cmd) {
	}

	public final void execute() {
		((EMidlet) EMidlet.getInstance()).gameEngine.setPaused(false);
		((EMidlet) EMidlet.getInstance()).gameCanvas
				.setState(1);
		((EMidlet) EMidlet.getInstance()).gameCanvas.loading = false;
	}

}
