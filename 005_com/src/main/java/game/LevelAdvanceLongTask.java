package game;

import com.rennolix.efw.ui.ActionCommand;

import java.util.TimerTask;

import unnamed.LevelManager;
import unnamed.ResourceManager;

final class LevelAdvanceLongTask extends TimerTask {

    private final GameScreen screen;

    LevelAdvanceLongTask(GameScreen p_gs) {
        this.screen = p_gs;
    }

    /**
     * Like the other advance tasks, but it reloads 3 instead of 2, so the next countdown lasts one
     * extra tick.
     */
    public final void run() {
        if (screen.advanceTimer == 0) {
            if (LevelManager.getInstance().getCurrentLevel() != 8) {
                ActionCommand ca = new ActionCommand(this, "SETCURRENTLEVEL", "next");
                ca.execute();
            }

            screen.advanceTimer = 3;
            cancel();
        } else if (ResourceManager.getInstance().isRunning())
            screen.advanceTimer--;
    }
}
