package com.rennolix.efw.manager;

import unnamed.NameValue;
import unnamed.PurchaseListener;
import unnamed.RecordManager;

/**
 * Handles the two purchase outcomes. Both rebuild the activated screen and switch to it through a
 * CHANGESCREENTO GameAction, and success first saves mode f in the game's record store and sets
 * the ad mode to 1.
 */
final class ModeSelectionAction  implements PurchaseListener {
    ModeSelectionAction(GameAction screenMgr) {
    }


    public final void onFailure() {
        ActivationScreens.createActivatedScreen(false);
        GameAction activationScreen = new GameAction(this, "CHANGESCREENTO", "activatedscreen");
        activationScreen.execute();
    }

    /**
     * Stores the full mode and shows the activated screen
     */
    public final void onSuccess() {
        // The record store is opened, written and closed before the screen changes, so the stored
        // mode is in place first.
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordManager.getInstance().put(new NameValue("Mode", "f"));
        RecordManager.getInstance().close();
        AdManager.getInstance().adMode = 1;
        ActivationScreens.createActivatedScreen(true);
        GameAction activationScreen = new GameAction(this, "CHANGESCREENTO", "activatedscreen");
        activationScreen.execute();
    }
}
