package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.LevelManager;
import unnamed.ResourceManager;

final class LevelAdvanceHoldTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceHoldTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * At 0, advances unless on level 8, restores advanceTimer to 2 and cancels. It counts down
     * only while running.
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
