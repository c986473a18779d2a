/*
 * Handles the result of an SMS activation. Either way it builds the activated screen in the
 * matching form and then switches to it. On success it first saves Mode "f" in the game's record
 * store and sets the ad type to 1.
 */
package com.rennolix.efw.manager;

import unnamed.RecordEntry;
import unnamed.RecordStore;
import unnamed.SmsListener;

final class ActivationChoiceListener implements SmsListener {

	ActivationChoiceListener(ActionCommand cmd) {
	}

	public final void onFailure() {
		// activation failed
		ScreenBuilder.createActivatedScreen(false);
		ActionCommand cmd = new ActionCommand(this, "CHANGESCREENTO",
				"activatedscreen");
		cmd.runAction();
	}

	public final void onSuccess() {

		// activation succeeded, store the full mode in the record store
		RecordStore.getInstance().open(
				((EMidlet) EMidlet.getInstance()).getGameRecName());

		RecordStore
				.getInstance().add(
						new RecordEntry("Mode", "f"));

		RecordStore.getInstance().close();

		// The stored record makes a later AdManager construction start in full mode. This
		// assignment switches the running instance at once.
		AdManager.getInstance().adType = 1;

		// The screen has to be built and registered before CHANGESCREENTO can show it by its id.
		ScreenBuilder.createActivatedScreen(true);
		ActionCommand cmd = new ActionCommand(this, "CHANGESCREENTO",
				"activatedscreen");
		cmd.runAction();

	}

}
