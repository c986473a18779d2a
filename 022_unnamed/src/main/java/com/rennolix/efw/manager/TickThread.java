/*
 * Game-logic loop: while not paused, each tick advances the shared animation clock by the
 * userCanvas updateDelay and calls its update, then sleeps for the rest of that delay, at least 1
 * ms. The volatile flags let other threads pause or stop it, and a stop takes effect once the
 * current tick and sleep finish.
 */
package com.rennolix.efw.manager;

import unnamed.AnimationManager;

final class TickThread implements Runnable {
    private EMidlet midlet;
    private volatile boolean running;
    private volatile boolean paused;

    public TickThread(final EMidlet midlet) {
        this.midlet = midlet;
        this.running = true;
        this.paused = false;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void setPaused(final boolean paused) {
        this.paused = paused;
    }

    public final void stop() {
        this.running = false;
    }

    public final void run() {
        while (this.running) {
            final long startTime = System.currentTimeMillis();
            if (!this.paused) {
            	int newTime = AnimationManager.getInstance().getTime() + this.midlet.userCanvas.updateDelay;
                AnimationManager.getInstance().setTime(newTime);
                this.midlet.userCanvas.update();
            }
            try {
                Thread.sleep(Math.max(1L, this.midlet.userCanvas.updateDelay - System.currentTimeMillis() + startTime));
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
