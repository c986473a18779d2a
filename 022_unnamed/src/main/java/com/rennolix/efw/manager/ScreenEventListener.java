package com.rennolix.efw.manager;

/**
 * Receives the events of a screen or a component: event ids 1 (action performed), 2 (selected),
 * 3 (deselected), 4 (value changed), 5 (shown) and 6 (closed); addListener registers a GameAction
 * for an event id.
 */
public interface ScreenEventListener {

    void onGameStart();

    void onLocationChanged();

    void onNearObject();

    void onEnemyDetected();

    void addListener(int location, GameAction listener);

    void onShow();

    void onClose();
}
