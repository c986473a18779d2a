package com.rennolix.efw.ui;

import javax.microedition.lcdui.Display;

import unnamed.GameState;
import unnamed.Task;

final class ReturnToGameAction implements Task {

	ReturnToGameAction(ActionCommand command) {}

	/**
	 * Hands the loaded level to the user canvas, shows the game screen, leaves the loading state
	 * and unpauses the loop. A game must already be started. A game screen that is shown already
	 * is left as it is: showing it again would hide it first, and hiding pauses the loop.
	 */
	public final void run() {
		EMidlet.getInstance().getUserCanvas().levelChanged(GameState.getInstance().getCurrentLevel());
		if (Display.getDisplay(EMidlet.getInstance()).getCurrent() != EMidlet.getInstance().gameScreen)
			Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameScreen);
		EMidlet.getInstance().gameCanvas.loading = false;
		EMidlet.getInstance().gameLoop.setPaused(false);
	}
}
