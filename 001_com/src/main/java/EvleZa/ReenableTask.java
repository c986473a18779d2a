package EvleZa;

import java.util.TimerTask;

/**
 * TimerTask used to restore selection rights to the {@link BoardScreen} after a temporary cooldown.
 */
final class ReenableTask extends TimerTask {

    private final BoardScreen owner;

    /**
     * Creates a new task bound to the supplied board screen.
     *
     * @param screen board screen that hosts selection
     */
    ReenableTask(BoardScreen screen) {
        owner = screen;
    }

    /**
     * Re-enables selection through the owner screen and cancels the timer.
     */
    public final void run() {
        BoardScreen.enableSelection(owner, true);
        // Cancelling after the first run turns the periodic schedule into a single 250 ms delay.
        cancel();
    }
}
