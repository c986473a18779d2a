package com.rennolix.efw.manager;

/**
 * Receives the events of a screen or component; the XML reader hangs its actions on them.
 */
public interface IActionListener {

    void actionPerformed();

    void onSelected();

    void onDeselected();

    void onValueChange(String newValue);

    void onShown();

    void onClose();

    void addAction(int actionType, Action action);
}
