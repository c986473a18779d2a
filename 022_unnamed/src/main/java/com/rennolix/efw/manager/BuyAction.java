package com.rennolix.efw.manager;

/**
 * Buy button of the demo intro: builds the activation screen and shows it.
 */
final class BuyAction extends ScreenEventAdapter {

    public final void onGameStart() {
        ActivationScreens.createActivationScreen();
        new GameAction(this, "CHANGESCREENTO", "activationscreen").execute();
    }
}
