/*
 * Holds ActionCommand callbacks in lists chosen by a type code and runs one list when its phase
 * fires: code 1 on fireStart, 5 on firePause and 6 on fireResume, in the order the commands were
 * added. fireUpdate, fireDraw and fireEnd have empty bodies.
 */
package com.rennolix.efw.manager;

import java.util.Vector;

final class PausePhaseListener implements PhaseListener {

    private Vector startListeners;
    private Vector pauseListeners;
    private Vector resumeListeners;
    private Vector endListeners;

    PausePhaseListener(ConfigLoader context) {
        startListeners = new Vector();
        pauseListeners = new Vector();
        resumeListeners = new Vector();
        endListeners = new Vector();
    }

    public final void fireUpdate() {
    }

    public final void fireDraw() {
    }

    public final void fireEnd() {
    }

    /**
     * Codes other than 1, 5, 6 and 8 are dropped silently; adding the same command twice makes it
     * run twice.
     */
    public final void addListener(int type, ActionCommand command) {
        if (type == 5) {
            pauseListeners.addElement(command);
        } else if (type == 6) {
            resumeListeners.addElement(command);
        } else if (type == 8) {
            endListeners.addElement(command);
        } else if (type == 1) {
            startListeners.addElement(command);
        }
    }

    public final void fireStart() {
        if (startListeners != null) {
            for (int i = 0; i < startListeners.size(); i++) {
                ((ActionCommand) startListeners.elementAt(i)).runAction();
            }

        }
    }

    /**
     * A runAction that throws stops the remaining pause commands for this call.
     */
    public final void firePause() {
        if (pauseListeners != null) {
            for (int i = 0; i < pauseListeners.size(); i++) {
                ((ActionCommand) pauseListeners.elementAt(i)).runAction();
            }

        }
    }

    public final void fireResume() {
        if (resumeListeners != null) {
            for (int i = 0; i < resumeListeners.size(); i++) {
                ((ActionCommand) resumeListeners.elementAt(i)).runAction();
            }

        }
    }

}
