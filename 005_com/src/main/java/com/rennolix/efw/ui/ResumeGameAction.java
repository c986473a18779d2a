package com.rennolix.efw.ui;

import javax.microedition.lcdui.Display;

import unnamed.GameState;
import unnamed.Task;

final class ResumeGameAction implements Task {

	ResumeGameAction(ActionCommand command) {}

	/**
	 * Hands the loaded level to the user canvas, shows the game screen, leaves the loading state
	 * and unpauses the loop. A game must already be started.
	 */
	public final void run() {
		EMidlet.getInstance().getUserCanvas().levelChanged(GameState.getInstance().getCurrentLevel());
		Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameScreen);
		EMidlet.getInstance().gameCanvas.loading = false;
		EMidlet.getInstance().gameLoop.setPaused(false);
	}
}
