package com.rennolix.framework.ui;

/**
 * A widget that can hold a form's selection. A selected widget is activated by fire; a widget
 * that consumes keys gets every key until it lets go.
 */
interface Paintable {

    void setSelected(boolean selected);

    boolean isSelected();

    void activate(boolean active);

    boolean consumesKeys();

    void handleKey(int code);
}
