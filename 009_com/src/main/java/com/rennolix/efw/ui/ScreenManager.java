/*
 * Singleton registry of screens kept in two tables. register() with true stores in screens, and
 * with false stores in overlays. Lookup by name checks screens first, then overlays. setCurrent()
 * calls onHide on the old panel's handler and onShow on the new one, then may schedule a refresh
 * task for the new panel. getNames() walks both tables through CombinedEnumeration, which is given
 * this manager and reaches the tables through the static accessors.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

final class ScreenManager
{
    private static final ScreenManager instance = new ScreenManager();
    private Hashtable screens;
    private Hashtable overlays;
    private String currentName;
    /**
     * One Timer serves every scheduled refresh, so all refresh tasks run on its single background
     * thread.
     */
    private final Timer refreshTimer = new Timer();

    private ScreenManager() {
        this.screens = new Hashtable();
        this.overlays = new Hashtable();
    }

    public static ScreenManager getInstance() {
        return ScreenManager.instance;
    }

    public final String getCurrentName() {
        return this.currentName;
    }

    public final void setCurrent(final String currentName) {
        if (this.currentName != null) {
            try {
                // Screens that are not ComponentPanels make this cast fail, and the hide callback
                // is then skipped.
                final ComponentPanel componentPanel = (ComponentPanel) this.getScreen(this.currentName);
                if (componentPanel.handler != null) {
                    componentPanel.handler.onHide();
                }
            }
            catch (ClassCastException ex) {}
        }
        // The old panel is notified before the name changes, and the new panel is notified after
        // it.
        this.currentName = currentName;
        try {
            final ComponentPanel componentPanel2 = (ComponentPanel) this.getScreen(this.currentName);
            if (componentPanel2.handler != null) {
                componentPanel2.handler.onShow();
            }
        }
        catch (ClassCastException ex2) {}
        final Screen screen;
        if ((screen = this.getScreen(currentName)) instanceof ComponentPanel) {
            final ComponentPanel componentPanel3 = (ComponentPanel)screen;
            if (componentPanel3.pageIndex > 0) {
                // pageIndex is used as a delay in milliseconds, and each positive value schedules a
                // refresh on the shared Timer.
                this.refreshTimer.schedule(new ScreenRefreshTask(componentPanel3), componentPanel3.pageIndex);
            }
        }
    }

    public final Enumeration getNames() {
        return new CombinedEnumeration(this);
    }

    /**
     * A name present in both tables resolves to the entry in screens. Hashtable rejects a null key
     * with a NullPointerException, and a name found in neither table returns null.
     */
    public final synchronized Screen getScreen(final String s) {
        if (this.screens.containsKey(s)) {
            return (Screen) this.screens.get(s);
        }
        if (this.overlays.containsKey(s)) {
            return (Screen) this.overlays.get(s);
        }
        return null;
    }

    /**
     * Registering a name that is already in the chosen table replaces the earlier screen there.
     */
    public final synchronized void register(final Screen screen, final boolean b) {
        if (b) {
            this.screens.put(screen.getName(), screen);
            return;
        }
        this.overlays.put(screen.getName(), screen);
    }

    /**
     * Returns the live table itself, not a copy, so changes made through it affect lookups.
     */
    static Hashtable getScreens(final ScreenManager screenManager) {
        return screenManager.screens;
    }

    static Hashtable getOverlays(final ScreenManager screenManager) {
        return screenManager.overlays;
    }
}
