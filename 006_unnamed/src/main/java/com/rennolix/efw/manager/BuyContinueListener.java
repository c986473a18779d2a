package com.rennolix.efw.manager;

/**
 * The continue button of the activation screen: buys the full version by SMS.
 */
final class BuyContinueListener extends PhaseAdapter {

    public void fireStart() {
        new ActionCommand(this, "BUY", null).runAction();
    }
}
