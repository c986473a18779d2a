package com.rennolix.framework.ui;

/**
 * Hears a widget's or a screen's events: onLoad when it is pressed, onFocus and onBlur when it
 * gets and loses the selection, run when its value changes, onEnter when its screen is shown and
 * onExit when the screen is left.
 */
interface ScreenListener {

    void onLoad();

    void onFocus();

    void onBlur();

    void run();

    void onEnter();

    void onExit();
}
