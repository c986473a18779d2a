/*
 * Timer task that, unless the game is paused, redraws and decrements the countdown, cancelling
 * itself once the value is zero or below.
 */
package Main;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	private final LedCountdown timer;

	CountdownTask(LedCountdown timer) {
		this.timer = timer;
	}

	public final void run() {
		if (GameCanvas.paused) {
			return;
		}
		if (LedCountdown.currentValue(timer) <= 0) {
			this.cancel();
		}

		LedCountdown.redraw(timer);
		LedCountdown.decrementValue(timer);
	}
}
