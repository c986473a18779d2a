package com.rennolix.efw.ui;

import java.util.TimerTask;

/**
 * Timer task that fires the first event of the panel's handler.
 */
final class ScreenRefreshTask extends TimerTask {

    private final ComponentPanel screen;

    ScreenRefreshTask(ComponentPanel screen) {
        this.screen = screen;
    }

    /**
     * Runs on the timer thread. It does nothing while the panel has no handler.
     */
    public final void run() {
        if (screen.handler != null) {
            screen.handler.fireType1();
        }
    }
}
