package unnamed;

import java.util.TimerTask;

/**
 * Every 300 ms: the arrow keys may act again (one step or push per period while a key is held).
 */
final class TankControl extends TimerTask {

    private final LevelScreen screen;

    TankControl(LevelScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        LevelScreen.resetActionDone(screen, 0);
        LevelScreen.resetStopDone(screen, 0);
    }
}
