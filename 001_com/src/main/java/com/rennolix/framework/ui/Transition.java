package com.rennolix.framework.ui;

/**
 * The activation screen's listener: when the screen is shown, its continue button is selected.
 */
final class Transition implements ScreenListener {

    public final void onEnter() {
        new CommandAction(this, "SETSELECTED", "activationscreen|continue").execute();
    }

    public final void onLoad() {
    }

    public final void onFocus() {
    }

    public final void onBlur() {
    }

    public final void run() {
    }

    public final void onExit() {
    }
}
