package unnamed;

import java.util.TimerTask;

/**
 * Plays the break of a smashed obstacle: one frame of its strip each run, then hides it and
 * stops.
 */
final class ObstacleEffectTask extends TimerTask {
    private final Obstacle obstacle;

    ObstacleEffectTask(BullSprite bull, Obstacle obstacle) {
        this.obstacle = obstacle;
    }

    public final void run() {
        if (obstacle.getFrame() == obstacle.getFrameSequenceLength() - 1) {
            obstacle.setVisible(false);
            cancel();
        } else {
            obstacle.nextFrame();
        }
    }
}
