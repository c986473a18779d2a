/*
 * Re-registers the key in the StateRegistry by removing and then adding it, then fires the owner's
 * onEnd listener through fireFirst when one is set.
 */
package com.rennolix.efw.ui;

import unnamed.Callback;
import unnamed.StateRegistry;

final class ActionCallback implements Callback {

    private final VideoScreen owner;
    private final String key;

    ActionCallback(VideoScreen owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public final void execute() {
        StateRegistry.getInstance().remove(key);
        StateRegistry.getInstance().add(key);
        if (owner.onEnd != null) {
            owner.onEnd.fireFirst();
        }
    }
}
