package com.rennolix.framework.ui;

/**
 * The game loop: ticks the game screen every 50 ms while not paused, until released.
 */
final class GameEngine implements Runnable {

    private final EMidlet midlet;

    private volatile boolean running;

    private volatile boolean paused;

    GameEngine(EMidlet midlet) {
        this.midlet = midlet;
        running = true;
    }

    final boolean isPaused() {
        return paused;
    }

    final void setPaused(boolean paused) {
        this.paused = paused;
    }

    final void release() {
        running = false;
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            if (!paused) {
                midlet.userCanvas.tick();
            }
            try {
                Thread.sleep(Math.max(1, 50 - System.currentTimeMillis() + start));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
