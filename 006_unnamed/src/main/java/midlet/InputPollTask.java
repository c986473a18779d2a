package midlet;

import java.util.TimerTask;

import unnamed.InputManager;
import unnamed.LevelScreen;

/**
 * Polls the key states and passes them
 *  to the agent.
 */
final class InputPollTask extends TimerTask {

    /**
     * The parent canvas.
     */
    private final LevelCanvas game;

    /**
     * Constructs a new InputPollTask.
     * @param parentCanvas the parent canvas
     */
    InputPollTask(final LevelCanvas parentCanvas) {
        game = parentCanvas;
    }

    /**
     * Handles InputPollTask repetition.
     */
    public final void run() {
        // Runs on the timer thread every 50 ms. Key states reach the agent only when the game is
        // unpaused, the agent is not waiting, and an action is pending.
        if (!game.midlet.isGamePaused()) {
            if (!LevelCanvas.scoreboard.isWaiting()) {
                if (LevelScreen.getInstance().isActionPending()) {
                    LevelCanvas.scoreboard.handleKeys(
                        InputManager.getInstance().getKeyboard().getKeyStates());
                }
            }
        }
    }
}
