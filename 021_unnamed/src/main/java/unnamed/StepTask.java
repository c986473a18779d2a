package unnamed;

import java.util.TimerTask;

/**
 * The explosion's clock: while it plays, each run shows its next frame; after the six frames of
 * a sequence it stops and hides.
 */
final class StepTask extends TimerTask {

    private final BlinkSprite sprite;

    StepTask(BlinkSprite sprite) {
        this.sprite = sprite;
    }

    public final void run() {
        if (BlinkSprite.activeOf(sprite)) {
            if (BlinkSprite.nextTick(sprite) < 5) {
                BlinkSprite.advanceFrame(sprite);
            } else {
                BlinkSprite.resetTick(sprite, 0);
                sprite.setPlaying(false);
            }
        }
    }
}
