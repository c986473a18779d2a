package com.rennolix.efw.ui;

import javax.microedition.lcdui.Display;

import unnamed.Task;

final class ReturnToGameAction implements Task {

	ReturnToGameAction(ActionCommand command) {}

	/**
	 * Shows the game screen, leaves the loading state and unpauses the loop. A game must already
	 * be started.
	 */
	public final void run() {
		Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameScreen);
		EMidlet.getInstance().gameCanvas.loading = false;
		EMidlet.getInstance().gameLoop.setPaused(false);
	}
}
