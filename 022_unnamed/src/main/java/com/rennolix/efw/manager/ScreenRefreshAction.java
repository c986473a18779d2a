package com.rennolix.efw.manager;

import unnamed.Config;
import unnamed.Screen;
import unnamed.ScreenManager;

/**
 * Shows the screen named by the owning GameAction's argument, clears the loading flag, then calls
 * the onShow listener of whichever screen is current.
 */
final class ScreenRefreshAction implements Config {
    private final GameAction owner;

    ScreenRefreshAction(GameAction screenMgr) {
        owner = screenMgr;
    }

    /**
     * Switches to the target screen and fires its show event
     */
    public final void execute() {

        ScreenManager.getInstance().showScreen(owner.actionArg);

        EMidlet.getInstance().canvas.loading = false;

        try {
            // If the current screen is not a Screen, the ClassCastException is swallowed and no
            // show event fires.
            Screen currentScreen = (Screen) ScreenManager.getInstance().getScreen(ScreenManager.getInstance().getCurrentScreenId());

            if (currentScreen.getListener() != null) {
                currentScreen.getListener().onShow();
            }
        } catch (ClassCastException e) {
        }
    }
}
