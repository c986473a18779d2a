/*
 * Screen listener that, when the game starts, issues a CHANGESCREENTO action for the activation
 * screen, or for the intro screen in intro mode, and then unregisters from ScreenManager the
 * screens that should no longer stay behind it.
 */
package com.rennolix.efw.manager;

import unnamed.ScreenManager;

/**
 * Listener that switches away from the activation flow; only onGameStart() does work, every lifecycle
 * and event callback is empty.
 */
final class ActivationHandler implements ScreenEventListener {
    private final boolean introMode;

    ActivationHandler(boolean introMode) {
        this.introMode = introMode;
    }

    public final void addListener(int eventType, GameAction gameAction) {}

    public final void onGameStart() {
        String fullMode = "activationscreen";
        if (this.introMode) {
        	fullMode = "intro";
        }
        final GameAction gameAction = new GameAction(this,
        		"CHANGESCREENTO", fullMode);
        gameAction.execute();
        // The activated screen is removed in both modes, and in intro mode the activation screen
        // is removed too, so neither stays registered after the switch.
        ScreenManager.getInstance().removeScreen("activatedscreen");
        if (introMode) {
        	ScreenManager.getInstance().removeScreen("activationscreen");
        }
    }

    public final void onClose() {}

    public final void onShow() {}

    public final void onNearObject() {}

    public final void onLocationChanged() {}

    public final void onEnemyDetected() {}
}
