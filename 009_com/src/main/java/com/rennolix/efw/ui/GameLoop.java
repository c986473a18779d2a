/*
 * Runs a fixed-step tick loop for the midlet's canvas on whatever thread runs it; other threads
 * pause, resume or end it through the volatile flags, and a paused loop still sleeps each tick.
 */
package com.rennolix.efw.ui;

import unnamed.AnimationManager;

final class GameLoop implements Runnable {

    private EMidlet midlet;
    private volatile boolean running;
    private volatile boolean paused;

    public GameLoop(EMidlet midlet) {
        this.midlet = midlet;
        this.running = true;
        this.paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setPaused(boolean p) {
        this.paused = p;
    }

    public final void stop() {
        running = false;
    }

    // Advances the clock and updates the canvas once per tick, then sleeps for the rest of the tick.
    public final void run() {
        while (running) {
            long time = System.currentTimeMillis();
            if (!paused) {
                // The clock moves by one tickInterval per tick, not by elapsed time, so slow ticks
                // make it lag the wall clock.
                int t = AnimationManager.getInstance().getTime() + midlet.userCanvas.tickInterval;
                AnimationManager.getInstance().setTime(t);
                midlet.userCanvas.onTick();
            }
            try {
                // Sleeps the unused part of the interval, at least 1 ms: with an interval of 40,
                // 15 ms of work sleeps 25 and 60 ms of work sleeps 1.
                Thread.sleep(Math.max(1L, midlet.userCanvas.tickInterval - System.currentTimeMillis() + time));
            } catch (InterruptedException e) {
                // An interrupt does not end the loop; only stop does, after the current pass.
                e.printStackTrace();
            }

        }
    }
}
