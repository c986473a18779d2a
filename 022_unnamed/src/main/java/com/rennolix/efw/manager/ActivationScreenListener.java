package com.rennolix.efw.manager;

/**
 * Listener of the activation screen: selects its continue button when it is shown.
 */
final class ActivationScreenListener extends ScreenEventAdapter {

    public final void onShow() {
        new GameAction(this, "SETSELECTED", "activationscreen|continue").execute();
    }
}
