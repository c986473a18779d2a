package com.rennolix.efw.ui;

import unnamed.CommandListener;

final class ResumeAction implements CommandListener {

    // fields
    private final ActionCommand command;

    ResumeAction(ActionCommand p_c) {
        command = p_c;
    }

    /**
     * Shows the target screen and unpauses before dismissing, so the controller lookup sees the
     * newly current screen. A current item that is not a Screen is skipped silently.
     */
    public final void execute() {
        ScreenManager.getInstance().showScreen(command.argument);
        EMidlet.getInstance().gameCanvas.paused = false;
        try {
            Screen screen = (Screen) ScreenManager.getInstance().get(ScreenManager.getInstance().getCurrentName());
            if (screen.controller != null)
                screen.controller.dismiss();
        } catch (ClassCastException e) {}
    }
}
