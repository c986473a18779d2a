package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.GameState;
import unnamed.ImageCache;

final class LevelAdvanceHoldTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceHoldTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * At 0, advances unless on level 8, restores advanceCountdown to 2 and cancels. It counts down
     * only while running.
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
