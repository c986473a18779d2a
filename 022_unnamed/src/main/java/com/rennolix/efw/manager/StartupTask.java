/*
 * Prepares the bootstrap, creates a game loop for the midlet, starts it on a new thread and then
 * releases the busy flag.
 */
package com.rennolix.efw.manager;

import unnamed.Bootstrap;
import unnamed.Task;

final class StartupTask implements Task {
    StartupTask(final Command command) {
    }

    public final void run() {
        Bootstrap.getInstance().prepare();
        EMidlet.getInstance().gameLoop = new GameLoop(EMidlet.getInstance());
        EMidlet.getInstance().taskState.state = 1;
        new Thread(EMidlet.getInstance().gameLoop).start();
        try {
            // Waits 50 ms after the thread starts before busy is cleared; an interrupt is printed
            // and otherwise ignored.
            Thread.sleep(50L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        EMidlet.getInstance().taskState.busy = false;
    }
}
