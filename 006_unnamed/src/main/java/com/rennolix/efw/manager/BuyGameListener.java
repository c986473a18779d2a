package com.rennolix.efw.manager;

import unnamed.ScreenManager;

/**
 * The buy button of the demo intro: opens a new activation screen.
 */
final class BuyGameListener extends PhaseAdapter {

    public void fireStart() {
        ScreenBuilder.createActivationScreen();
        ScreenManager.getInstance().showScreen("activationscreen");
    }
}
