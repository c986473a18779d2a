package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.GameState;
import unnamed.ImageCache;

final class LevelAdvanceTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Counts down once per run only while ImageCache reports the level loaded. At 0 it advances unless
     * on level 8, reloads 2 for the next task and cancels itself.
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
