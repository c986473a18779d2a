package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.GameState;
import unnamed.ImageCache;

final class LevelAdvancePollTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvancePollTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Decrements advanceCountdown only while running. At 0 it requests the next level (skipped on
     * level 8), resets to 2 and stops.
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
