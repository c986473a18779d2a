/*
 * Runs the game logic loop on its own thread: each frame, unless paused, it advances animation
 * world time by userCanvas.tickDuration and then calls userCanvas.tick(). It sleeps out the rest
 * of tickDuration with at least 1 ms, and kill ends the loop. The flags are volatile because the
 * canvas and midlet threads change them.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.AnimationHolder;

class InternalProcessor implements Runnable {

    private EMidlet midlet;
    private volatile boolean running;
    private volatile boolean paused;

    public InternalProcessor(EMidlet midlet) {
        this.midlet = midlet;
        running = true;
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void kill() {
        running = false;
    }

    public void run() {
        while (running) {
            long frameStart = System.currentTimeMillis();
            if (!paused) {

                // World time moves by a fixed tickDuration per frame rather than by measured time,
                // so slow frames slow the game instead of skipping steps.
                int time = AnimationHolder.getInstance().getLastWorldTime() + midlet.userCanvas.tickDuration;
                AnimationHolder.getInstance().animate(time);

                midlet.userCanvas.tick();
            }
            try {
                Thread.sleep(Math.max(1, midlet.userCanvas.tickDuration - System.currentTimeMillis() + frameStart));
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }

    }
}
