package com.rennolix.efw.manager;

import unnamed.ScreenManager;

/**
 * Listener for the continue button on the activated screen. Only fireStart does anything, and the
 * other phase callbacks are empty.
 */
final class ActivationActionListener implements PhaseListener {

	private final boolean showIntro;

	ActivationActionListener(boolean mode) {
		this.showIntro = mode;
	}

	public final void fireUpdate() {
	}

	public final void fireDraw() {
	}

	public final void fireStart() {

		// On success this goes to "intro"; on failure it goes back to "activationscreen".
		new ActionCommand(this, "CHANGESCREENTO",
				showIntro ? "intro" : "activationscreen").runAction();
		// The activated screen is removed on both paths.
		ScreenManager.getInstance().removeScreen("activatedscreen");
		// On success the activation screen is removed as well, because the intro replaces it.
		if (showIntro) {
			ScreenManager.getInstance().removeScreen("activationscreen");
		}
	}

	public final void fireEnd() {
	}

	public final void firePause() {
	}

	public final void fireResume() {
	}

	public final void addListener(int id, ActionCommand command) {
	}
}
