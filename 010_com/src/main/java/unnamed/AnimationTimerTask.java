package unnamed;

import java.util.TimerTask;

/**
 * Every 50 ms: the ball position the view follows is refreshed, and every fourth time the flying
 * creatures flap their wings once.
 */
final class AnimationTimerTask extends TimerTask {

    private final LevelScreen screen;

    AnimationTimerTask(LevelScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        LevelScreen.refreshBallPosition(screen);
        if (LevelScreen.incrementTimerTicks(screen) == 3) {
            LevelScreen.resetTimerTicks(screen, 0);
            LevelScreen.setAnimating(screen, true);
        }
    }
}
