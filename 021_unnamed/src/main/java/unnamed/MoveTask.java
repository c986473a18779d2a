package unnamed;

import java.util.TimerTask;

/**
 * The enemy's clock: each run counts one tick, and after as many ticks as its turn interval
 * names the enemy picks a new direction.
 */
final class MoveTask extends TimerTask {

    private final ChaseSprite sprite;

    MoveTask(ChaseSprite sprite) {
        this.sprite = sprite;
    }

    public final void run() {
        if (ChaseSprite.nextTick(sprite) >= ChaseSprite.turnIntervalOf(sprite)) {
            ChaseSprite.resetTicks(sprite, 0);
            sprite.changeCourse(true);
        }
    }
}
