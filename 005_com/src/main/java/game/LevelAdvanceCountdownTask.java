package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.GameState;
import unnamed.ImageCache;

final class LevelAdvanceCountdownTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceCountdownTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Same countdown as the other advance tasks. advanceCountdown is shared on the screen, so only one
     * should run at a time, and it is reloaded to 2 when done.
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
