package com.rennolix.efw.manager;

import unnamed.ScreenManager;

/**
 * The play button of the demo intro: goes on to the intro of the demo.
 */
final class PlayDemoListener extends PhaseAdapter {

    public void fireStart() {
        ScreenManager.getInstance().showScreen("intro");
    }
}
