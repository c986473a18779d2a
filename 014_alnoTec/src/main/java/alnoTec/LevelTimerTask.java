package alnoTec;

import java.util.TimerTask;

/**
 * The level's clock, run once a second: from the mouse's first step in the level (mazeFree is
 * cleared then), each run takes one from the time left.
 */
final class LevelTimerTask extends TimerTask {

    private final GameScreen screen;

    LevelTimerTask(GameScreen screen) {
        this.screen = screen;
    }

    public void run() {
        if (!screen.mazeFree) {
            GameScreen.decrementMoveSpeed(screen);
        }
    }
}
