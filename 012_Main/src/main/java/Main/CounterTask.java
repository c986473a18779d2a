package Main;

import java.util.TimerTask;

/**
 * The second of the LED clock: shows its value, then counts it down; the clock stops at 0, which
 * ends the game. Paused seconds are skipped.
 */
final class CounterTask extends TimerTask {

    private final LedCounter counter;

    CounterTask(LedCounter counter) {
        this.counter = counter;
    }

    public final void run() {
        if (LevelScreen.paused) {
            return;
        }
        LedCounter.refresh(counter);
        if (counter.value > 0) {
            counter.value--;
        }
    }
}
