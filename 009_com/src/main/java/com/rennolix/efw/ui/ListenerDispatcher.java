/*
 * Keeps one vector of ActionCommands per event type and runs them in registration order when the
 * matching callback is invoked: type 1 on fireType1, 2 on onShow, 3 on onHide and 4 on onDismiss.
 * Commands registered for type 8 are kept in their own vector. fireType5 and fireType6 have empty
 * bodies, so they run nothing.
 */
package com.rennolix.efw.ui;

import java.util.Vector;

/**
 * Runs the commands registered for each event type.
 */
final class ListenerDispatcher implements FocusListener {

    private Vector typeOneListeners = new Vector();
    private Vector typeTwoListeners = new Vector();
    private Vector typeThreeListeners = new Vector();
    private Vector typeFourListeners = new Vector();
    private Vector typeEightListeners = new Vector();

    public final void fireType1() {
        if (typeOneListeners != null) {
            // size() is read on every pass, so a command registered while the loop runs is also
            // run in the same pass.
            for (int i = 0; i < typeOneListeners.size(); i++) {
                ((ActionCommand) typeOneListeners.elementAt(i)).run();
            }
        }
    }

    public final void fireType5() {
    }

    public final void fireType6() {
    }

    public final void onShow() {
        if (typeTwoListeners != null) {
            for (int i = 0; i < typeTwoListeners.size(); i++) {
                ((ActionCommand) typeTwoListeners.elementAt(i)).run();
            }
        }
    }

    public final void onHide() {
        if (typeThreeListeners != null) {
            for (int i = 0; i < typeThreeListeners.size(); i++) {
                ((ActionCommand) typeThreeListeners.elementAt(i)).run();
            }
        }
    }

    public final void onDismiss() {
        if (typeFourListeners != null) {
            for (int i = 0; i < typeFourListeners.size(); i++) {
                ((ActionCommand) typeFourListeners.elementAt(i)).run();
            }
        }
    }

    /**
     * Event types other than 1, 2, 3, 4 and 8 are dropped without error, and registering the same
     * command twice makes it run twice.
     */
    public final void register(int eventType, ActionCommand cmd) {
        if (eventType == 1) {
            typeOneListeners.addElement(cmd);
        } else if (eventType == 2) {
            typeTwoListeners.addElement(cmd);
        } else if (eventType == 3) {
            typeThreeListeners.addElement(cmd);
        } else if (eventType == 4) {
            typeFourListeners.addElement(cmd);
        } else if (eventType == 8) {
            typeEightListeners.addElement(cmd);
        }
    }
}
