package com.rennolix.efw.ui;

/**
 * The listener of a Dialog's OK button: activating the button changes to the named screen. The
 * button's other events do nothing.
 */
final class OkAction implements EventRegistry {

    private final Dialog dialog;
    private final String screenName;

    OkAction(Dialog dialog, String screenName) {
        this.dialog = dialog;
        this.screenName = screenName;
    }

    public void fireFirst() {
        new ActionCommand(dialog, "CHANGESCREENTO", screenName).execute();
    }

    public void fireSecond() {
    }

    public void fireThird() {
    }

    public void fireFourth() {
    }

    public void addListener(int eventType, ActionCommand command) {
    }

    public void onPauseHook() {
    }

    public void onResumeHook() {
    }
}
