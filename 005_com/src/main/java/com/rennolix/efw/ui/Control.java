/*
 * Contract for a UI element that can be shown, enabled and given key codes.
 */
package com.rennolix.efw.ui;

interface Control {
    void setVisible(boolean visible);
    boolean isVisible();

    void setEnabled(boolean enabled);
    boolean isEnabled();

    void handleKey(int keyCode);
}
