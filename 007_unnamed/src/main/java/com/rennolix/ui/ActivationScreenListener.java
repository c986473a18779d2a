/*
 * Screen listener whose callbacks are all empty except activate, which acts according to the flag
 * given at construction.
 */
package com.rennolix.ui;

final class ActivationScreenListener
implements ScreenListener {
    private final boolean activation;

    ActivationScreenListener(boolean activation) {
        this.activation = activation;
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    public final void onHide() {
    }

    public final void onShow() {
    }

    public final void onDestroy() {
    }

    public final void onEvent(int actionId, ScreenMessage msg) {
    }

    /**
     * With the flag set, it requests a change to intro and shows activatedscreen then
     * activationscreen; with the flag clear, it requests activationscreen and shows only
     * activatedscreen.
     */
    public final void activate() {
        new ScreenMessage(this, "CHANGESCREENTO", this.activation ? "intro" : "activationscreen").send();
        ScreenManager.getInstance().show("activatedscreen");
        if (this.activation) {
            ScreenManager.getInstance().show("activationscreen");
        }
    }
}
