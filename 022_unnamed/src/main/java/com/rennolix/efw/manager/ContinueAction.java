package com.rennolix.efw.manager;

/**
 * Continue button of the activation screen: starts the purchase.
 */
final class ContinueAction extends ScreenEventAdapter {

    public final void onGameStart() {
        new GameAction(this, "BUY", null).execute();
    }
}
