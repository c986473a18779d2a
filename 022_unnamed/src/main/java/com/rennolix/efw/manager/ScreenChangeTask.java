/*
 * Handles both outcomes of an activation prompt. run marks activation as false. onSelect writes a
 * Mode entry to the game's record store, sets the license mode to 1 and marks activation as true.
 * Both paths then switch to activatedscreen.
 */
package com.rennolix.efw.manager;

import unnamed.ActivationListener;
import unnamed.Entry;
import unnamed.RecordStoreManager;

final class ScreenChangeTask implements ActivationListener {
    ScreenChangeTask(final Command command) {
    }

    public final void run() {
        ActivationState.setActivated(false);
        final Command command;
        (command = new Command(this, "CHANGESCREENTO", "activatedscreen"))
                .execute();
    }

    public final void onSelect() {
        RecordStoreManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordStoreManager.getInstance().put(new Entry("Mode", "f"));
        RecordStoreManager.getInstance().close();
        LicenseManager.getInstance().mode = 1;
        ActivationState.setActivated(true);
        final Command command;
        (command = new Command(this, "CHANGESCREENTO", "activatedscreen"))
                .execute();
    }
}
