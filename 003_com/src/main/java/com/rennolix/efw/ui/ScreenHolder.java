/*
 * Holds a single registry of screens keyed by id in two tables: one whose entries removeScreen and
 * clear can drop, and one they leave alone. It also tracks the active id. Switching the active id
 * notifies the old Screen (auto action cancelled, onClose) and then the new one (onShown, then
 * auto action started). Entries that are IScreen but not Screen skip these hooks through the
 * ClassCastException catches and the instanceof test.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;
import java.util.Hashtable;

public class ScreenHolder {

    private static final ScreenHolder INSTANCE = new ScreenHolder();

    private Hashtable disposableScreens;
    private Hashtable nondisposableScreens;
    private String activeScreenId;

    private ScreenHolder() {
        disposableScreens = new Hashtable();
        nondisposableScreens = new Hashtable();
    }

    public static ScreenHolder getInstance() {
        return INSTANCE;
    }

    public String getActiveScreenId() {
        return activeScreenId;
    }

    /**
     * The old screen is closed before the id changes so its listener sees the close before the new
     * screen's onShown.
     */
    public void setActiveScreenId(String activeScreenId) {
        if (this.activeScreenId != null) {
            try {
                final Screen screen =
                        (Screen) getScreen(this.activeScreenId);
                if (screen != null) {
                    screen.cancelAutoAction();
                    if (screen.actionListener != null) {
                        screen.actionListener.onClose();
                    }
                }
            } catch (ClassCastException ex) {
            }
        }

        this.activeScreenId = activeScreenId;
        try {
            final Screen screen =
                    (Screen) getScreen(this.activeScreenId);

            if (screen.actionListener != null) {
                screen.actionListener.onShown();
            }
        } catch (ClassCastException ex) {
        }

        // The auto action starts only after onShown has run for the new screen.
        final IScreen iScreen = getScreen(activeScreenId);

        if (iScreen instanceof Screen) {
            ((Screen) iScreen).activateAutoAction();
        }

    }

    /**
     * Yields every disposable screen first, then every nondisposable one.
     */
    public Enumeration getScreens() {
        final Enumeration result = new Enumeration() {
            Enumeration disposables = disposableScreens.elements();
            Enumeration nondisposables = nondisposableScreens.elements();

            public boolean hasMoreElements() {
                return disposables.hasMoreElements() ||
                        nondisposables.hasMoreElements();
            }

            public Object nextElement() {
                if (disposables.hasMoreElements()) {
                    return disposables.nextElement();
                }

                return nondisposables.nextElement();
            }
        };

        return result;
    }

    /**
     * The disposable table is checked first, so an id stored in both tables returns the disposable
     * entry.
     */
    public synchronized IScreen getScreen(String id) {
        if (disposableScreens.containsKey(id)) {
            return (IScreen) disposableScreens.get(id);
        } else if (nondisposableScreens.containsKey(id)) {
            return (IScreen) nondisposableScreens.get(id);
        }

        return null;
    }

    /**
     * An existing entry with the same id in the chosen table is replaced.
     */
    public synchronized void addScreen(IScreen screen, boolean disposable) {
        if (disposable) {
            disposableScreens.put(screen.getId(), screen);
        } else {
            nondisposableScreens.put(screen.getId(), screen);
        }
    }

    /**
     * Removing a nondisposable id throws, and an unknown id is ignored.
     */
    public void removeScreen(String id) {
        if (nondisposableScreens.containsKey(id)) {
            throw new IllegalArgumentException();
        } else if (disposableScreens.containsKey(id)) {
            disposableScreens.remove(id);
        }
    }

    /**
     * Only disposable screens are dropped; nondisposable ones and the active id stay.
     */
    public void clear() {
        disposableScreens.clear();
    }

    public int getScreenCount() {
        return disposableScreens.size() + nondisposableScreens.size();
    }
}
