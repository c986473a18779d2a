/*
 * Runs a fixed-step logic loop on its own thread: each tick advances the shared TweenManager clock
 * by the GameWidget's tickStep and then calls userCanvas.update(). The volatile flags let other
 * threads pause or end the loop without locking.
 */
package com.rennolix.efw.manager;

import unnamed.TweenManager;

final class UpdateLoop implements Runnable {

    private EMidlet midlet;
    private volatile boolean running = true;
    private volatile boolean paused;

    public UpdateLoop(EMidlet midlet) {
        paused = false;
        this.midlet = midlet;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void stop() {
        running = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void run() {
        // After stop(), the loop ends only once the current tick and sleep have finished; while
        // paused, the tween clock is not advanced.
        while (running) {
            long t = System.currentTimeMillis();
            if (!paused) {
                int t_total = TweenManager.getInstance().getTime();
                int dt = ((GameWidget) midlet.userCanvas).tickStep;
                int t_new = t_total + dt;
                TweenManager.getInstance().update(t_new);
                midlet.userCanvas.update();
            }

            try {
                // Sleeps what is left of tickStep, at least 1 ms: with tickStep 40 and a 15 ms
                // tick it sleeps 25 ms.
                Thread.sleep(Math.max(1L, ((GameWidget) midlet.userCanvas).tickStep - System.currentTimeMillis() + t));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
