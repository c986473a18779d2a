/*
 * Stops the game loop, sets the midlet task state to 1 and clears its busy flag.
 */
package com.rennolix.efw.manager;

import unnamed.Task;

final class SoundOffTask implements Task {
    SoundOffTask(final Command command) {
    }

    public final void run() {
        EMidlet.getInstance().gameLoop.setRunning(false);
        EMidlet.getInstance().taskState.state = 1;
        EMidlet.getInstance().taskState.busy = false;
    }
}
