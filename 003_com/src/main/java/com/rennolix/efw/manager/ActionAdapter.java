package com.rennolix.efw.manager;

/**
 * An IActionListener that does nothing, for listeners that handle only some events.
 */
public class ActionAdapter implements IActionListener {

    public void actionPerformed() {
    }

    public void onSelected() {
    }

    public void onDeselected() {
    }

    public void onValueChange(String newValue) {
    }

    public void onShown() {
    }

    public void onClose() {
    }

    public void addAction(int actionType, Action action) {
    }
}
