package com.rennolix.efw.ui;

/**
 * A component that can be focused, selected and given keys.
 */
public interface IFocusable {

    boolean isFocused();

    void setFocused(boolean focused);

    boolean isSelected();

    void setSelected(boolean selected);

    void keyPressed(int keyCode);
}
