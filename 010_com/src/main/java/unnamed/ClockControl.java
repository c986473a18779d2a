package unnamed;

import java.util.TimerTask;

/**
 * Every second: once a ninja is hit, its death shows for two seconds, then the level ends on the
 * restart prompt. The level is cleared under the screen's lock, so the game loop never sees it
 * half cleared.
 */
final class ClockControl extends TimerTask {

    private final LevelScreen screen;

    ClockControl(LevelScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (LevelScreen.isNinjaHit(screen) && LevelScreen.incrementDeathCounter(screen) == 2) {
            synchronized (screen) {
                LevelScreen.setRestartPrompt(screen, true);
                LevelScreen.setLevelComplete(screen, true);
                LevelScreen.runClearLevel(screen);
            }
        }
    }
}
