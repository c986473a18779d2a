package unnamed;

import java.util.TimerTask;

/**
 * From 5 s into a level, every 200 ms: every 5 s the wind turns, so the clouds drift at 1 or 2
 * pixels and the flying creatures at 2 or 3 pixels an update.
 */
final class BonusAppearance extends TimerTask {

    private final LevelScreen screen;

    BonusAppearance(LevelScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (LevelScreen.incrementWindCounter(screen) % 25 == 0) {
            int gust = LevelScreen.getWindCounter(screen) / 25 % 2;
            LevelScreen.setCloudSpeed(screen, 1 + gust);
            LevelScreen.setFlySpeed(screen, 2 + gust);
        }
    }
}
