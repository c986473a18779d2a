/*
 * Timer task that, unless the game is paused, redraws the countdown display and then increments
 * its value.
 */
package Main;

import java.util.TimerTask;

final class TickTask extends TimerTask {

	private final LedCountdown timer;

	TickTask(LedCountdown timer) {
		this.timer = timer;
	}

	public final void run() {
		if (GameCanvas.paused) {
			return;
		}

		LedCountdown.redraw(timer);
		LedCountdown.incrementValue(timer);
	}
}
