package com.rennolix.efw.ui;

import unnamed.Task;

final class ResumeAction implements Task {

    // fields
    private final ActionCommand command;

    ResumeAction(ActionCommand p_c) {
        command = p_c;
    }

    /**
     * Shows the target screen and leaves the loading state before the screen's shown event fires,
     * so the lookup sees the newly current screen. A current screen that is not a TimedScreen is
     * skipped silently.
     */
    public final void run() {
        ScreenManager.getInstance().showScreen(command.argument);
        EMidlet.getInstance().gameCanvas.loading = false;
        try {
            TimedScreen screen = (TimedScreen) ScreenManager.getInstance().get(ScreenManager.getInstance().getCurrentName());
            if (screen.lifecycle != null)
                screen.lifecycle.onPauseHook();
        } catch (ClassCastException e) {}
    }
}
