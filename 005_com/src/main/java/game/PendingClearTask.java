package game;

import java.util.TimerTask;

final class PendingClearTask extends TimerTask {

    private final GameScreen screen;

    PendingClearTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Once clearDelay reaches 0, this clears clearPending itself, so it ends after one firing.
     */
    public final void run() {
        if (screen.clearPending)
            if (screen.clearDelay == 0)
                screen.clearPending = false;
            else
                screen.clearDelay--;
    }
}
