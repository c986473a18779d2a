package com.rennolix.efw.ui;

import unnamed.Command;

/**
 * Switches to the screen named by the command and notifies its handler.
 */
final class ScreenLoadAction implements Command {
    private final ActionCommand command;

    ScreenLoadAction(ActionCommand command) {
        this.command = command;
    }

    /**
     * Ends the loading after the switch. The type-5 event only goes to ComponentPanel
     * screens; other screen kinds land in the catch and are skipped.
     */
    public final void execute() {
        ScreenManager.getInstance().setCurrent(command.argument);
        EMidlet.getInstance().loadingCanvas.loading = false;
        try {
            String name = ScreenManager.getInstance().getCurrentName();
            ComponentPanel screen = (ComponentPanel) ScreenManager.getInstance().getScreen(name);
            if (screen.handler != null) {
                screen.handler.fireType5();
            }
        } catch (ClassCastException ex) {
            // The current screen is not a ComponentPanel.
        }
    }
}
