package game;

import java.util.TimerTask;

final class RandomDelayTask extends TimerTask {

    private final GameScreen screen;

    RandomDelayTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * While randomPending, randomDelay counts down. At 0 it clears both flags and reloads a fresh
     * delay of 3..10.
     */
    public final void run() {
        if (screen.randomPending)
            if (screen.randomDelay == 0) {
                screen.randomActive = false;
                screen.randomPending = false;
                screen.randomDelay = screen.random.nextInt(8) + 3;
            } else
                screen.randomDelay--;
    }
}
