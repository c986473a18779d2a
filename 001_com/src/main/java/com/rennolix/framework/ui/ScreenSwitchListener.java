/*
 * Reacts to an activation result. Failure builds the failed form of the activated screen and
 * switches to it. Success first stores Mode=f in the game's record store and sets AdQueue mode to
 * 1, then builds the success form and switches to it.
 */
package com.rennolix.framework.ui;

import unnamed.RecordEntry;
import unnamed.RecordManager;
import unnamed.SwitchListener;

final class ScreenSwitchListener implements SwitchListener {

  ScreenSwitchListener(CommandAction owner) {
  }

  public final void onFailure() {
    ActivationListener.createActivatedScreen(false);
    CommandAction switchScreen = new CommandAction(this, "CHANGESCREENTO", "activatedscreen");
    switchScreen.execute();
  }

  public final void onSuccess() {
    // The store is opened before the entry is added and closed right after.
    RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
    RecordManager.getInstance().addEntry(new RecordEntry("Mode", "f"));
    RecordManager.getInstance().close();
    // Mode 1 is one of the two modes that DemoIntroAction treats as going straight to the intro
    // screen.
    AdQueue.getInstance().mode = 1;
    ActivationListener.createActivatedScreen(true);
    CommandAction switchScreen = new CommandAction(this, "CHANGESCREENTO", "activatedscreen");
    switchScreen.execute();
  }
}
