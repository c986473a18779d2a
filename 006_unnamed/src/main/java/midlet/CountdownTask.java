package midlet;

import java.util.TimerTask;

import unnamed.LevelScreen;

/**
 * Handles the game clock.
 */
final class CountdownTask extends TimerTask {

    /**
     * The canvas using the timer.
     */
    private final LevelCanvas game;

    /**
     * Constructs a new CountdownTask.
     * @param parentCanvas the parent canvas
     */
    CountdownTask(final LevelCanvas parentCanvas) {
        game = parentCanvas;
    }

    /**
     * Handles each tick of the timer.
     */
    public final void run() {
        // Runs once a second. It decrements only while unpaused with an action pending, and stops
        // at 0, so the clock never goes negative.
        if (!game.midlet.isGamePaused()) {
            if (LevelScreen.getInstance().isActionPending()) {
                if (LevelCanvas.timeLeft > 0) {
                    LevelCanvas.timeLeft--;
                }
            }
        }
    }
}
