package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.LevelManager;
import unnamed.ResourceManager;

final class LevelAdvanceTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Counts down once per run only while ResourceManager reports running. At 0 it advances unless
     * on level 8, reloads 2 for the next task and cancels itself.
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
