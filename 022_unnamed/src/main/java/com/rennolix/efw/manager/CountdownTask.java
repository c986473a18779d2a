package com.rennolix.efw.manager;

import java.util.TimerTask;

/**
 * Timer task that lowers the AdManager's demo time by one per run. Every run that leaves it at
 * zero or below shows the activation screen.
 */
final class CountdownTask extends TimerTask {
    private final AdManager owner;

    CountdownTask(AdManager adManager) {
        owner = adManager;

    }

    public final void run() {
        owner.demoTimeLeft--;
        if (owner.demoTimeLeft <= 0) {
            owner.showActivationScreen();
        }
    }
}
