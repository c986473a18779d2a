package game;

import java.util.TimerTask;

final class PendingFlagTask extends TimerTask {
    
    private final GameScreen screen;
    PendingFlagTask(GameScreen p_gs) {
        this.screen = p_gs;
    }
    /**
     * While the first row is landing, fastModeCountdown counts down once per run. At zero it sets fastMode and
     * reloads 1, so the flag is set again every second run.
     */
    public final void run() {
        if (screen.landing)
            if (screen.fastModeCountdown == 0) {
                screen.fastMode = true;
                screen.fastModeCountdown = 1;
            } else
                screen.fastModeCountdown--;
    }
}
