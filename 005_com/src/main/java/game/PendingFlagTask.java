package game;

import java.util.TimerTask;

final class PendingFlagTask extends TimerTask {
    
    private final GameScreen screen;
    PendingFlagTask(GameScreen p_gs) {
        this.screen = p_gs;
    }
    /**
     * While flagPending, flagDelay counts down once per run. At zero it sets flagSet and reloads
     * 1, so the flag is set again every second run.
     */
    public final void run() {
        if (screen.flagPending)
            if (screen.flagDelay == 0) {
                screen.flagSet = true;
                screen.flagDelay = 1;
            } else
                screen.flagDelay--;
    }
}
