/*
 * On each timer tick while the oxygen-warned flag holds, flashing stays off as startStage counts
 * down.
 */
package com.garreza.main;

import java.util.TimerTask;

// Timer task that toggles the canvas's flashing state.
final class BlinkTask extends TimerTask {
	private final UnderwaterLevel canvas;

	BlinkTask(UnderwaterLevel canvas) {
		super();
		this.canvas = canvas;
	}

	public final void run() {
		if (UnderwaterLevel.getOxygenWarned(canvas)) {
			if (canvas.startStage != 0) {
				UnderwaterLevel.setFlashing(canvas, false);
				canvas.startStage--;
			} else {
				UnderwaterLevel.clearOxygenWarned(canvas, false);
				UnderwaterLevel.setFlashing(canvas, true);
				canvas.startStage = 1;
			}
		}
	}
}
