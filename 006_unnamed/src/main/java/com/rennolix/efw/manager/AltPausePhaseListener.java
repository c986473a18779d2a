/*
 * Gathers ActionCommand callbacks into lists by an integer type code and runs one list when its
 * phase fires: commands added with code 1 run on fireStart, code 5 on firePause and code 6 on
 * fireResume, each in the order added. fireUpdate, fireDraw and fireEnd have empty bodies.
 */
package com.rennolix.efw.manager;

import java.util.Vector;

final class AltPausePhaseListener implements PhaseListener {

    private Vector startListeners;
    private Vector updateListeners;
    private Vector drawListeners;
    private Vector endListeners;

    AltPausePhaseListener(ConfigLoader context) {
        startListeners = new Vector();
        updateListeners = new Vector();
        drawListeners = new Vector();
        endListeners = new Vector();
    }

    public final void fireUpdate() {
    }

    public final void fireDraw() {
    }

    public final void fireEnd() {
    }

    /**
     * Codes other than 1, 5, 6 and 8 are dropped without error, and a command added twice is run
     * twice.
     */
    public final void addListener(int type, ActionCommand command) {
        if (type == 5) {
            updateListeners.addElement(command);
        } else if (type == 6) {
            drawListeners.addElement(command);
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

    public final void firePause() {
        if (updateListeners != null) {
            for (int i = 0; i < updateListeners.size(); i++) {
                ((ActionCommand) updateListeners.elementAt(i)).runAction();
            }

        }
    }

    /**
     * Runs the commands added with code 6; if one runAction throws, the ones after it are skipped
     * for this call.
     */
    public final void fireResume() {
        if (drawListeners != null) {
            for (int i = 0; i < drawListeners.size(); i++) {
                ((ActionCommand) drawListeners.elementAt(i)).runAction();
            }

        }
    }

}
