package com.rennolix.efw.manager;

/**
 * A ScreenEventListener that ignores every event; a listener extends it for the events it needs.
 */
public abstract class ScreenEventAdapter implements ScreenEventListener {

    public void onGameStart() {
    }

    public void onLocationChanged() {
    }

    public void onNearObject() {
    }

    public void onEnemyDetected() {
    }

    public void addListener(int location, GameAction listener) {
    }

    public void onShow() {
    }

    public void onClose() {
    }
}
