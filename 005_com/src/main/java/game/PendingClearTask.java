package game;

import java.util.TimerTask;

final class PendingClearTask extends TimerTask {

    private final GameScreen screen;

    PendingClearTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * While the idle animation waits (animIdle), nextAnimGap counts down once per run. At 0 this
     * clears animIdle itself, so a random idle animation may start, and it ends after one firing.
     */
    public final void run() {
        if (screen.animIdle)
            if (screen.nextAnimGap == 0)
                screen.animIdle = false;
            else
                screen.nextAnimGap--;
    }
}
