/*
 * On firing, sets the handler's cleared flag to true, then cancels this task.
 */
package unnamed;

import java.util.TimerTask;

final class GateOpenerTwo extends TimerTask {

	private final DeathHandler gate;
	
	GateOpenerTwo(final DeathHandler gate) {
		this.gate = gate;
	}

	public final void run() {
		this.gate.cleared = true;
		this.cancel();
	}

}
