package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.LevelManager;
import unnamed.ResourceManager;

final class LevelAdvancePollTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvancePollTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Decrements advanceTimer only while running. At 0 it requests the next level (skipped on
     * level 8), resets to 2 and stops.
     */
    public final void run() {
        if (screen.advanceTimer == 0) {
            if (LevelManager.getInstance().getCurrentLevel() != 8) {
                ActionCommand ca = new ActionCommand(this, "SETCURRENTLEVEL", "next");
                ca.execute();
            }

            screen.advanceTimer = 2;
            cancel();
        } else if (ResourceManager.getInstance().isRunning())
            screen.advanceTimer--;
    }
}
