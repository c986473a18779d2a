package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.GameState;
import unnamed.ImageCache;

final class LevelAdvanceTimeoutTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceTimeoutTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Counts down only while running. At 0 it advances the level unless on level 8, reloads
     * advanceCountdown to 2 and cancels itself.
     */
    public final void run() {
        if (screen.advanceCountdown == 0) {
            if (GameState.getInstance().getCurrentLevel() != 8) {
                new ActionCommand(this, "SETCURRENTLEVEL", "next").execute();
            }

            screen.advanceCountdown = 2;
            cancel();
        } else if (ImageCache.getInstance().isLoaded())
            screen.advanceCountdown--;
    }
}
