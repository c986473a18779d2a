package com.rennolix.efw.ui;

/**
 * Fixed-step loop: tickDuration is both the time step and the frame period.
 */
final class GameLoop implements Runnable {

    private EMidlet midlet;
    private boolean running;
    private boolean paused;

    public GameLoop(EMidlet midlet) {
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

    public void stop() {
        running = false;
    }

    public void run() {
        long now;

        while (running) {
            now = System.currentTimeMillis();

            if (!paused) {
                // GameClock advances by tickDuration per update, only while not paused.
                unnamed.GameClock.getInstance().setTime(unnamed.GameClock.getInstance().getTime() + midlet.userCanvas.tickDuration);

                midlet.userCanvas.update();
            }
            try {
                // Sleeps for the rest of the tickDuration period, at least 1 ms.
                Thread.sleep(Math.max(1, midlet.userCanvas.tickDuration - System.currentTimeMillis() + now));
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
