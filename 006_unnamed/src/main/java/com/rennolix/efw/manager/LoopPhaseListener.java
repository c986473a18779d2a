/*
 * Keeps one list of ActionCommand callbacks per phase code and runs a list when its phase fires:
 * code 1 for fireStart, 2 for fireUpdate, 3 for fireDraw and 4 for fireEnd. Each fire method runs
 * its commands in the order they were added. firePause and fireResume have empty bodies, so
 * pausing and resuming produce no callbacks from this listener.
 */
package com.rennolix.efw.manager;

import java.util.Vector;

final class LoopPhaseListener implements PhaseListener {

    private Vector startListeners;
    private Vector updateListeners;
    private Vector drawListeners;
    private Vector endListeners;
    private Vector otherListeners;

    LoopPhaseListener(ConfigLoader context) {
        startListeners = new Vector();
        updateListeners = new Vector();
        drawListeners = new Vector();
        endListeners = new Vector();
        otherListeners = new Vector();
    }

    public final void fireStart() {
        if (startListeners != null) {
            for (int i = 0; i < startListeners.size(); i++) {
                ((ActionCommand) startListeners.elementAt(i)).runAction();
            }

        }
    }

    /**
     * An exception thrown by one command's runAction leaves the later commands in this list unrun
     * for this call.
     */
    public final void fireUpdate() {
        if (updateListeners != null) {
            for (int i = 0; i < updateListeners.size(); i++) {
                ((ActionCommand) updateListeners.elementAt(i)).runAction();
            }

        }
    }

    public final void fireDraw() {
        if (drawListeners != null) {
            for (int i = 0; i < drawListeners.size(); i++) {
                ((ActionCommand) drawListeners.elementAt(i)).runAction();
            }

        }
    }

    public final void fireEnd() {
        if (endListeners != null) {
            for (int i = 0; i < endListeners.size(); i++) {
                ((ActionCommand) endListeners.elementAt(i)).runAction();
            }

        }
    }

    /**
     * Codes other than 1 to 4 and 8 are ignored silently. Nothing rejects a null command; it is
     * stored and only fails, with a NullPointerException, when its phase is fired.
     */
    public final void addListener(int type, ActionCommand command) {
        if (type == 1) {
            startListeners.addElement(command);
        } else if (type == 2) {
            updateListeners.addElement(command);
        } else if (type == 3) {
            drawListeners.addElement(command);
        } else if (type == 4) {
            endListeners.addElement(command);
        } else if (type == 8) {
            // stored only, never fired here
            otherListeners.addElement(command);
        }
    }

    public final void firePause() {
    }

    public final void fireResume() {
    }
}
