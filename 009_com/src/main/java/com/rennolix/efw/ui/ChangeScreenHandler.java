/*
 * A FocusListener whose only active callback, fireType1, runs a CHANGESCREENTO ActionCommand with
 * the message given at construction as its argument. Every other callback and register ignore
 * their input, and the stored dialog is not read here.
 */
package com.rennolix.efw.ui;

final class ChangeScreenHandler implements FocusListener {

    private final String message;
    private final ChoiceDialog dialog;

    ChangeScreenHandler(ChoiceDialog dialog, String message) {
        this.dialog = dialog;
        this.message = message;
    }

    public final void fireType1() {
        new ActionCommand(this, "CHANGESCREENTO", message).run();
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
