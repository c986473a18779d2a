package com.rennolix.efw.manager;

import java.util.Vector;

/**
 * Runs the actions registered for screen events by event id.
 */

final class MultiEventDispatcher implements ScreenEventListener {

    /**
     * Registered actions, one list per event id
     */
    private Vector listeners1 = new Vector();
    /**
     * Actions for event ids 1 to 4 and 8; the list for id 8 is filled but never run.
     */
    private Vector listeners2 = new Vector();
    private Vector listeners3 = new Vector();
    private Vector listeners4 = new Vector();
    private Vector listeners8 = new Vector();


    MultiEventDispatcher(ScreenConfigLoader screenConfigManager) {
    }

    /**
     * Runs the actions registered for event id 1
     */
    public final void onGameStart() {
        if (listeners1 != null) {
            for (int i = 0; i < listeners1.size(); i++) {
                ((GameAction) (listeners1.elementAt(i))).execute();
            }
        }
    }

    /**
     * Runs the actions registered for event id 2
     */
    public final void onLocationChanged() {
        // Runs each action for event id 2 in the order it was registered.
        if (listeners2 != null) {
            for (int i = 0; i < listeners2.size(); i++) {
                ((GameAction) listeners2.elementAt(i)).execute();
            }
        }
    }

    /**
     * Runs the actions registered for event id 3
     */
    public final void onNearObject() {
        if (listeners3 != null) {
            for (int i = 0; i < listeners3.size(); i++) {
                ((GameAction) listeners3.elementAt(i)).execute();
            }
        }
    }

    /**
     * Runs the actions registered for event id 4
     */
    public final void onEnemyDetected() {
        if (listeners4 != null) {
            for (int i = 0; i < listeners4.size(); i++) {
                ((GameAction) listeners4.elementAt(i)).execute();
            }
        }
    }

    /**
     * Adds an action for the given event id
     *
     * @param location event id
     */
    public final void addListener(int location, GameAction listener) {
        // Ids other than 1 to 4 and 8 are ignored, and show and close do nothing here.
        if (location == 1) {
            listeners1.addElement(listener);
        } else if (location == 2) {
            listeners2.addElement(listener);
        } else if (location == 3) {
            listeners3.addElement(listener);
        } else if (location == 4) {
            listeners4.addElement(listener);
        } else if (location == 8) {
            listeners8.addElement(listener);
        }
    }

    public final void onShow() {
    }

    public final void onClose() {
    }
}
