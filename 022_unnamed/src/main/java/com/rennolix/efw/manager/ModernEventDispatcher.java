package com.rennolix.efw.manager;

import java.util.Vector;

/**
 * Runs the actions registered for screen events by event id.
 */

final class ModernEventDispatcher implements ScreenEventListener {

    /**
     * Registered actions, one list per event id
     */
    private Vector listeners1 = new Vector();
    /**
     * Actions for event ids 5, 6 and 8; the list for id 8 is filled but never run here.
     */
    private Vector listeners5 = new Vector();
    private Vector listeners6 = new Vector();
    private Vector listeners8 = new Vector();


    ModernEventDispatcher(ScreenConfigLoader screenConfigManager) {
    }

    /**
     * Runs the actions registered for event id 1
     */
    public final void onGameStart() {
        // Actions run in the order they were registered; the null check only guards, since every
        // list is created when declared.
        if (listeners1 != null) {
            for (int i = 0; i < listeners1.size(); i++) {
                ((GameAction) (listeners1.elementAt(i))).execute();
            }
        }
    }

    /**
     * Events 2 to 4 do nothing in this dispatcher.
     */
    public final void onLocationChanged() {
    }

    public final void onNearObject() {
    }

    public final void onEnemyDetected() {
    }

    /**
     * Adds an action for the given event id
     *
     * @param location event id
     */
    public final void addListener(int location, GameAction listener) {
        // Ids other than 1, 5, 6 and 8 are silently ignored; duplicates are added again and run
        // twice.
        if (location == 5) {
            listeners5.addElement(listener);
        } else if (location == 6) {
            listeners6.addElement(listener);
        } else if (location == 8) {
            listeners8.addElement(listener);
        } else if (location == 1) {
            listeners1.addElement(listener);
        }

    }

    /**
     * Runs the actions registered for event id 5
     */
    public final void onShow() {
        // Runs each action for event id 5 in the order it was registered.
        if (listeners5 != null) {
            for (int i = 0; i < listeners5.size(); i++) {
                ((GameAction) (listeners5.elementAt(i))).execute();
            }
        }
    }

    /**
     * Runs the actions registered for event id 6
     */
    public final void onClose() {
        // Runs each action for event id 6 in the order it was registered.
        if (listeners6 != null) {
            for (int i = 0; i < listeners6.size(); i++) {
                ((GameAction) (listeners6.elementAt(i))).execute();
            }
        }

    }


}
