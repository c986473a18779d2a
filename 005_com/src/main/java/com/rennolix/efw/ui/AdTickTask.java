package com.rennolix.efw.ui;

import java.util.TimerTask;

/**
 * The trial countdown: takes one second off each run, and at zero opens the demo screen and
 * stops.
 */
final class AdTickTask extends TimerTask {

    private final AdManager owner;

    AdTickTask(AdManager owner) {
        this.owner = owner;
    }

    public void run() {
        AdManager.decrementRemaining(owner);
        if (AdManager.remainingOf(owner) == 0) {
            owner.openMenu();
            cancel();
        }
    }
}
