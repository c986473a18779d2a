package game;

import java.util.TimerTask;

final class RandomDelayTask extends TimerTask {

    private final GameScreen screen;

    RandomDelayTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * While armed (readyFlag), the delay in scrollStopCountdown counts down. At 0 it stops the scrolling,
     * disarms and reloads a fresh delay of 3..10.
     */
    public final void run() {
        if (screen.readyFlag)
            if (screen.scrollStopCountdown == 0) {
                screen.scrolling = false;
                screen.readyFlag = false;
                screen.scrollStopCountdown = screen.random.nextInt(8) + 3;
            } else
                screen.scrollStopCountdown--;
    }
}
