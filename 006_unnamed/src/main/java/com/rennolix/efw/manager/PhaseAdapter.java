package com.rennolix.efw.manager;

/**
 * A listener that does nothing; the listeners of the built screens do their one thing on top.
 */
abstract class PhaseAdapter implements PhaseListener {

    public void fireStart() {
    }

    public void fireUpdate() {
    }

    public void fireDraw() {
    }

    public void fireEnd() {
    }

    public void firePause() {
    }

    public void fireResume() {
    }

    public void addListener(int type, ActionCommand command) {
    }
}
