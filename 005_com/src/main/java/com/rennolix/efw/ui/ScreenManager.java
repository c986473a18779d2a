/*
 * Singleton registry of named screens and dialogs that tracks the current screen. showScreen
 * cancels any pending timeout, fires the third lifecycle event on the outgoing TimedScreen,
 * records the new name, fires the second event on the incoming one, then arms a new timeout if it
 * has one. Screens that are not TimedScreen skip these steps through the caught cast.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

final class ScreenManager {

    private static final ScreenManager instance = new ScreenManager();
    private Hashtable screens;
    private Hashtable dialogs;
    private String currentName;
    private Timer timer;

    private ScreenManager() {
        screens = new Hashtable();
        dialogs = new Hashtable();
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void showScreen(String name) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (currentName != null) {
            try {
                TimedScreen currentScreen = (TimedScreen) get(currentName);
                if (currentScreen.lifecycle != null) {
                    currentScreen.lifecycle.fireThird();
                }
            } catch (ClassCastException e) {
            }
        }

        currentName = name;
        try {
            // Both names must be registered: get returns null for an unknown name and reading its
            // lifecycle then throws.
            TimedScreen currentScreen = (TimedScreen) get(currentName);
            if (currentScreen.lifecycle != null) {
                currentScreen.lifecycle.fireSecond();
            }
        } catch (ClassCastException e) {
        }

        Screen currentScreen;
        if ((currentScreen = get(name)) instanceof TimedScreen) {
            TimedScreen timedScreen = (TimedScreen) currentScreen;
            if (timedScreen.timeout > 0) {
                // A new Timer is made per show, delayed timeout ms. It is cancelled when
                // another screen is shown.
                timer = new Timer();
                timer.schedule(new ScreenTimerTask(this, timedScreen), timedScreen.timeout);
            }
        }
    }

    public Enumeration getKeys() {
        // Despite the method name, the enumeration yields the Screen objects, screens first.
        return new CombinedEnumeration(this);
    }

    public synchronized Screen get(String name) {
        // Screens are searched first, so a screen hides a dialog of the same name; null means
        // neither table has it.
        if (screens.containsKey(name)) {
            return (Screen) screens.get(name);
        }

        if (dialogs.containsKey(name)) {
            return (Screen) dialogs.get(name);
        }
        return null;
    }

    public synchronized void register(Screen screen, boolean isScreen) {
        if (isScreen) {
            // Hashtable put replaces any earlier entry under the same name.
            screens.put(screen.getName(), screen);
        } else {
            dialogs.put(screen.getName(), screen);
        }
    }

    /**
     * Lets CombinedEnumeration read the private tables.
     */
    static Hashtable screensOf(ScreenManager manager) {
        return manager.screens;
    }

    static Hashtable dialogsOf(ScreenManager manager) {
        return manager.dialogs;
    }
}
