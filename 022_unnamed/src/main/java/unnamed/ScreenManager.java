package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Registry of the screens by id, and the id of the one shown. Screens added as not disposable
 * (the loading and pause screens) cannot be removed.
 */
public final class ScreenManager {
    private static final ScreenManager instance = new ScreenManager();
    private Hashtable screens = new Hashtable();
    private Hashtable fixed = new Hashtable();
    private String currentScreenId;

    public static ScreenManager getInstance() {
        return instance;
    }

    private ScreenManager() {
    }

    public final synchronized void addScreen(Screen screen, boolean disposable) {
        screens.put(screen.id, screen);
        if (!disposable) {
            fixed.put(screen.id, screen);
        }
    }

    public final synchronized BaseScreen getScreen(String id) {
        return id == null ? null : (BaseScreen) screens.get(id);
    }

    public final void removeScreen(String id) {
        if (fixed.containsKey(id)) {
            throw new IllegalArgumentException();
        }
        screens.remove(id);
    }

    public final String getCurrentScreenId() {
        return currentScreenId;
    }

    public final Enumeration getComponents() {
        return screens.elements();
    }

    /**
     * Closes the shown screen and shows the one with the id: its listener hears onClose and
     * onShow, and its auto action is started.
     */
    public final void showScreen(String id) {
        Object old = getScreen(currentScreenId);
        if (old instanceof Screen) {
            ((Screen) old).cancelAutoAction();
            if (((Screen) old).getListener() != null) {
                ((Screen) old).getListener().onClose();
            }
        }
        currentScreenId = id;
        Object shown = getScreen(id);
        if (shown instanceof Screen) {
            if (((Screen) shown).getListener() != null) {
                ((Screen) shown).getListener().onShow();
            }
            ((Screen) shown).activateAutoAction();
        }
    }
}
