package com.rennolix.framework.ui;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The screens by name: pages (disposable, removeScreen may drop them) and overlays (kept for the
 * program's life), and which one is shown. Showing a form runs the on_close actions of the form
 * left and the on_shown actions of the form shown.
 */
final class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    private final Hashtable pages = new Hashtable();

    private final Hashtable overlays = new Hashtable();

    private String current;

    static ScreenManager getInstance() {
        return INSTANCE;
    }

    private ScreenManager() {
    }

    /** A screen of the same name is replaced. */
    final synchronized void add(UiElement screen, boolean disposable) {
        (disposable ? pages : overlays).put(screen.getText(), screen);
    }

    final synchronized UiElement getScreen(String name) {
        UiElement screen = (UiElement) pages.get(name);
        return screen != null ? screen : (UiElement) overlays.get(name);
    }

    final void removeScreen(String name) {
        pages.remove(name);
    }

    final String currentName() {
        return current;
    }

    final void show(String name) {
        UiElement left = current == null ? null : getScreen(current);
        if (left instanceof FormContainer && ((FormContainer) left).listener != null) {
            ((FormContainer) left).listener.onExit();
        }
        current = name;
        UiElement shown = getScreen(name);
        if (shown instanceof FormContainer && ((FormContainer) shown).listener != null) {
            ((FormContainer) shown).listener.onEnter();
        }
    }

    final Enumeration getAllScreens() {
        return new CombinedEnumeration(this);
    }

    static Hashtable getPages(ScreenManager manager) {
        return manager.pages;
    }

    static Hashtable getOverlays(ScreenManager manager) {
        return manager.overlays;
    }
}
