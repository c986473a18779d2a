package unnamed;

/**
 * A component that the keys can select, and that a press on fire focuses (runs).
 */
public interface Focusable {

    void setSelected(boolean selected);

    boolean isSelected();

    void onFocus(boolean focused);

    boolean isFocusable();

    void onKey(int keyCode);
}
