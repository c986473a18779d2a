/*
 * Timer task that counts the screen's shared advanceCountdown down on runs where ImageCache
 * reports loaded, then requests the next level unless on level 8.
 */
package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.GameState;
import unnamed.ImageCache;

final class LevelAdvanceLongTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceLongTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    public final void run() {
        if (screen.advanceCountdown == 0) {
            if (GameState.getInstance().getCurrentLevel() != 8) {
                new ActionCommand(this, "SETCURRENTLEVEL", "next").execute();
            }

            // Reloads 3 for the next countdown and stops this task.
            screen.advanceCountdown = 3;
            cancel();
        } else if (ImageCache.getInstance().isLoaded())
            screen.advanceCountdown--;
    }
}
