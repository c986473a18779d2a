package com.rennolix.efw.manager;

/**
 * Quit button of the demo intro and of the activation screen: exits.
 */
final class DemoQuitAction extends ScreenEventAdapter {

    public final void onGameStart() {
        new GameAction(this, "EXIT", null).execute();
    }
}
