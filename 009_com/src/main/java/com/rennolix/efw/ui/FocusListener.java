package com.rennolix.efw.ui;

/**
 * The actions of a widget, screen or video, by event: register(type, action) files an action
 * under its event type (1 action_performed, 2 on_selected, 3 on_deselected, 4 on_value_change,
 * 5 on_shown, 6 on_close), and each fire method runs those of its event.
 */
interface FocusListener {

    void fireType1();

    void fireType5();

    void fireType6();

    void onShow();

    void onHide();

    void onDismiss();

    void register(int type, ActionCommand action);
}
