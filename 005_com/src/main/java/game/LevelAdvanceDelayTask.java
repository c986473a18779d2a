package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.GameState;
import unnamed.ImageCache;

final class LevelAdvanceDelayTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceDelayTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Ticks advanceCountdown down only while running. At 0 it moves to the next level except on level
     * 8, then resets to 2 and cancels.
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
