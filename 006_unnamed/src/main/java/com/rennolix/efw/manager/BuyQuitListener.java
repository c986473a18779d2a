package com.rennolix.efw.manager;

/**
 * The quit buttons of the activation screen and the demo intro: end the game.
 */
final class BuyQuitListener extends PhaseAdapter {

    public void fireStart() {
        new ActionCommand(this, "EXIT", null).runAction();
    }
}
