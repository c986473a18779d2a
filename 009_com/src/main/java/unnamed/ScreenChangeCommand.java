package unnamed;

import com.rennolix.efw.ui.EMidlet;

final class ScreenChangeCommand implements Command {
	
	private final Command delegate;
	private final int screenId;
	
	ScreenChangeCommand(final Command delegate, final int screenId) {
		this.delegate = delegate;
		this.screenId = screenId;
	}

	/**
	 * Runs the wrapped command first, then switches screen and unpauses. A null delegate only
	 * switches.
	 */
	public final void execute() {
		if(delegate != null) {
			delegate.execute();
		}
		EMidlet.getInstance().getUserCanvas().onShow(screenId);
		EMidlet.getInstance().pauseGame(false);
	}

}
