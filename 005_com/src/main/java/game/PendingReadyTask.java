package game;

import java.util.TimerTask;

final class PendingReadyTask extends TimerTask {

    private final GameScreen screen;

    PendingReadyTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * While readyPending, readyDelay counts down once per run. At zero it sets readyFlag and
     * reloads 1, so it fires every second run.
     */
    public final void run() {
        if (screen.readyPending)
            if (screen.readyDelay == 0) {
                screen.readyFlag = true;
                screen.readyDelay = 1;
            } else
                screen.readyDelay--;
    }
}
