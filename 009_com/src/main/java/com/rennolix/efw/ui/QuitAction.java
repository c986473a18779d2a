package com.rennolix.efw.ui;

/**
 * Quit button of the activation screen: exits the game.
 */
final class QuitAction implements FocusListener {

    public final void fireType1() {
        new ActionCommand(this, "EXIT", null).run();
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void fireType5() {
    }

    public final void fireType6() {
    }

    public final void onDismiss() {
    }

    public final void register(int eventType, ActionCommand cmd) {
    }
}
