package com.rennolix.efw.ui;

import java.util.Vector;

/**
 * Keeps actions registered per event type and runs the actions of a type when
 * that type fires.
 */

final class HandlerRegistry implements FocusListener {


    private Vector type1Actions;

    private Vector type8Actions;

    private Vector type5Actions;

    private Vector type6Actions;

    /**
     * Creates the holders of the registered actions
     */
    HandlerRegistry() {
        type1Actions = new Vector();
        type8Actions = new Vector();
        type5Actions = new Vector();

        type6Actions = new Vector();
    }

    /**
     * Focus callbacks do nothing here.
     */
    public void onShow() {

    }

    public void onHide() {

    }

    public void onDismiss() {

    }

    /**
     * Registers an action for an event type
     *
     * @param type
     *            The event type
     * @param action
     *            The action to run when the event type fires
     */
    public void register(final int type, final ActionCommand action) {

        // Types other than 5, 6, 1 and 8 are ignored. Registering the same action twice makes it
        // run twice.
        if(type== 5)
        {
            type5Actions.addElement(action);
        }else if (type == 6) {
            type6Actions.addElement(action);
        } else if (type == 1) {
            type1Actions.addElement(action);
        } else if (type == 8) {
            type8Actions.addElement(action);
        }

    }

    /**
     * Actions run in registration order. The null check never fails, since the constructor creates
     * every list.
     */
    public void fireType5() {
        if (type5Actions != null) {
            for (int i = 0; i < type5Actions.size(); i++) {
                ((ActionCommand) type5Actions.elementAt(i)).run();
            }
        }
    }

    /**
     * Runs type 6 actions in registration order.
     */
    public void fireType6() {
        if (type6Actions != null) {
            for (int i = 0; i < type6Actions.size(); i++) {
                ((ActionCommand) type6Actions.elementAt(i)).run();
            }
        }

    }

    /**
     * Runs type 1 actions in registration order.
     */
    public void fireType1() {
        if (type1Actions != null) {
            for (int i = 0; i < type1Actions.size(); i++) {
                ((ActionCommand) type1Actions.elementAt(i)).run();
            }
        }

    }


}
