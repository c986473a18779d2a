package com.rennolix.efw.ui;

/**
 * Fixed-step loop: glowLevel is both the time step and the frame period.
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
                int temp = unnamed.GameClock.getInstance().getTime();
                // GameClock advances by glowLevel per update, only while not paused.
                unnamed.GameClock.getInstance().setTime(temp + ((Appearance) midlet.userCanvas).glowLevel);

                midlet.userCanvas.update();
            }
            try {
                // Sleeps for the rest of the glowLevel period, at least 1 ms.
                Thread.sleep(Math.max(1, ((Appearance) midlet.userCanvas).glowLevel - System.currentTimeMillis() + now));
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
