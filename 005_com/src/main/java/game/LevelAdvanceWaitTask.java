package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.GameState;
import unnamed.ImageCache;

final class LevelAdvanceWaitTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceWaitTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * When advanceCountdown hits 0, advances the level unless it is 8, reloads 2 and cancels.
     * Otherwise it decrements only while running.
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
