package com.rennolix.framework.ui;

import com.rennolix.framework.RecordEntry;
import com.rennolix.framework.RecordStore;
import com.rennolix.framework.SwitchListener;

final class ScreenSwitchListener implements SwitchListener {

  ScreenSwitchListener(CommandAction owner) {
  }

  /**
   * Both outcomes build "activatedscreen" for their case and then switch to it.
   */
  public final void onFailure() {
    ActivationListener.createActivatedScreen(false);
    CommandAction switchScreen = new CommandAction(this, "CHANGESCREENTO", "activatedscreen");
    switchScreen.execute();
  }

  public final void onSuccess() {
    // Success stores Mode "f" and sets ad mode 1, which makes DemoIntroAction skip the demo offer.
    RecordStore.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
    RecordStore.getInstance().writeRecord(new RecordEntry("Mode", "f"));
    RecordStore.getInstance().closeRecordStore();
    AdQueue.getInstance().mode = 1;
    ActivationListener.createActivatedScreen(true);
    CommandAction switchScreen = new CommandAction(this, "CHANGESCREENTO", "activatedscreen");
    switchScreen.execute();
  }
}
