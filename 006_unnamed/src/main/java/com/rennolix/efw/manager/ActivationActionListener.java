package com.rennolix.efw.manager;

import unnamed.ScreenManager;

/**
 * Listener for the continue button on the activated screen. Only onStart does anything, and the
 * other phase callbacks are empty.
 */
final class ActivationActionListener implements PhaseListener {

	private final boolean showIntro;

	ActivationActionListener(boolean mode) {
		this.showIntro = mode;
	}

	public final void onUpdate() {
	}

	public final void onDraw() {
	}

	public final void onStart() {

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

	public final void onStop() {
	}

	public final void onPause() {
	}

	public final void onResume() {
	}

	public final void onCommand(int id, ActionCommand command) {
	}
}
