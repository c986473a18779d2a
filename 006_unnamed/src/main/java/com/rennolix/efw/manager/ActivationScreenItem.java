package com.rennolix.efw.manager;

/**
 * The activation screen's listener: each time it is shown, the continue button takes the focus.
 */
final class ActivationScreenItem extends PhaseAdapter {

    public void firePause() {
        new ActionCommand(this, "SETSELECTED", "activationscreen|continue").runAction();
    }
}
