/*
 * Timer task that decrements the owner's remaining count each run; at exactly 0 it shows the menu
 * and cancels itself.
 */
package com.rennolix.efw.ui;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {


    private final AdCache owner;

    RefreshTask(final AdCache owner) {
        this.owner = owner;
    }

    public void run() {

        AdCache.decrementRemaining(owner);

        if (AdCache.remainingOf(owner) == 0) {
            owner.showMenu();
            cancel();
        }

    }
}
