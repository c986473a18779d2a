package unnamed;

/**
 * A widget the screen can move the focus to, press (fire, or a tap) and, while it consumes keys,
 * hand the keys to.
 */
public interface FocusableWidget {

    void setFocused(boolean focused);

    boolean isFocused();

    void setPressed(boolean pressed);

    boolean consumesKeys();

    void handleKey(int keyCode);
}
