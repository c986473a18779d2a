package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.LevelManager;
import unnamed.ResourceManager;

final class LevelAdvanceWaitTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceWaitTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * When advanceTimer hits 0, advances the level unless it is 8, reloads 2 and cancels.
     * Otherwise it decrements only while running.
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
