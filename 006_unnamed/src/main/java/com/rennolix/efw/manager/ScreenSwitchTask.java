/*
 * Shows the screen named by the command's argument, building the activation screen first when that
 * is the target. It then clears the canvas loading flag and calls fireUpdate on the new current
 * screen's manager, if it has one.
 */
package com.rennolix.efw.manager;

import unnamed.BaseScreen;
import unnamed.GameScene;
import unnamed.ScreenManager;

final class ScreenSwitchTask implements GameScene {

	private final ActionCommand command;

	ScreenSwitchTask(ActionCommand cmd) {
		this.command = cmd;
	}

	public final void execute() {

		// The activation screen is rebuilt on each switch to it.
		if (command.argument.equals("activationscreen")) {
			ScreenBuilder.createActivationScreen();
		}

		ScreenManager.getInstance().showScreen(command.argument);

		((EMidlet) EMidlet.getInstance()).gameCanvas.loading = false;

		// A ClassCastException skips only the fireUpdate; the switch has already happened.
		try {
			String state = ScreenManager.getInstance().getCurrentScreenId();
			BaseScreen current = (BaseScreen) ScreenManager.getInstance().getScreen(state);
			if (current.getManager() != null) {
				current.getManager().fireUpdate();
			}
		}
		catch (ClassCastException cce) {
			// the current screen is not a BaseScreen
		}
	}

}
