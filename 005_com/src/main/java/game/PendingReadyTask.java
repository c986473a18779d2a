package game;

import java.util.TimerTask;

final class PendingReadyTask extends TimerTask {

    private final GameScreen screen;

    PendingReadyTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * While the round has ended, gameOverCountdown counts down once per run. At zero it sets gameOver and
     * reloads 1, so it fires every second run.
     */
    public final void run() {
        if (screen.ended)
            if (screen.gameOverCountdown == 0) {
                screen.gameOver = true;
                screen.gameOverCountdown = 1;
            } else
                screen.gameOverCountdown--;
    }
}
