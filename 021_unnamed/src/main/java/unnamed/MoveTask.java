package unnamed;

import java.util.TimerTask;

/**
 * The enemy's clock: each run counts one step, and after as many steps as its pending action
 * names the enemy picks a new direction.
 */
final class MoveTask extends TimerTask {

    private final ChaseSprite sprite;

    MoveTask(ChaseSprite sprite) {
        this.sprite = sprite;
    }

    public final void run() {
        if (ChaseSprite.nextAnimFrame(sprite) >= ChaseSprite.pendingActionOf(sprite)) {
            ChaseSprite.resetAnimFrame(sprite, 0);
            sprite.startInput(true);
        }
    }
}
