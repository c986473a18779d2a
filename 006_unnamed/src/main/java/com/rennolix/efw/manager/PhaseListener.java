package com.rennolix.efw.manager;

/**
 * Receives the events of a screen or widget; the config loader hangs the actions of the menu XML
 * on them. fireStart is action performed, fireUpdate selected (focus gained), fireDraw deselected,
 * fireEnd value changed, firePause shown and fireResume closed.
 */
public interface PhaseListener {

    void fireStart();

    void fireUpdate();

    void fireDraw();

    void fireEnd();

    void firePause();

    void fireResume();

    void addListener(int type, ActionCommand command);
}
