package unnamed;

import java.util.TimerTask;

/**
 * Every 300 ms: fire may take or drop the ball again, and the water and lava tiles flip their
 * frames on the levels that have them (all but 1 and 7).
 */
final class TankControl2 extends TimerTask {

    private final LevelScreen screen;

    TankControl2(LevelScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        LevelScreen.resetSwitchDone(screen, 0);
        int level = LevelScreen.getCurrentLevel(screen);
        if (level != 1 && level != 7) {
            LevelScreen.animateHazardTiles(screen);
        }
    }
}
