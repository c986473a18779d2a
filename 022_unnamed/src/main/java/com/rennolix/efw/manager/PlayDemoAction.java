package com.rennolix.efw.manager;

/**
 * Play-demo button of the demo intro: goes on to the intro screen.
 */
final class PlayDemoAction extends ScreenEventAdapter {

    public final void onGameStart() {
        new GameAction(this, "CHANGESCREENTO", "intro").execute();
    }
}
