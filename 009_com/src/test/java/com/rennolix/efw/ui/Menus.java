package com.rennolix.efw.ui;

import testkit.Phone;

/** Test access to the framework's screens: which one shows, its widgets, and firing one by name. */
public final class Menus {

    private Menus() {
    }

    public static String current() {
        return ScreenManager.getInstance().getCurrentName();
    }

    /** Waits until the named screen shows on the menu canvas and the loading has ended. */
    public static boolean waitScreen(String name) {
        return Phone.waitFor(() -> name.equals(current()) && EMidlet.getInstance().gameLoop != null
                && !EMidlet.getInstance().gameLoop.loading && Phone.current() == EMidlet.getInstance().gameLoop, 20000);
    }

    public static Widget widget(String screen, String name) {
        return ((ComponentPanel) ScreenManager.getInstance().getScreen(screen)).getComponent(name);
    }

    /** Moves the focus of the current screen to the named widget and presses fire. */
    public static void fire(String name) {
        ComponentPanel panel = (ComponentPanel) ScreenManager.getInstance().getScreen(current());
        for (int i = 0; i < panel.getComponentCount(); i++) {
            if (panel.getComponentAt(i).label.equals(name)) {
                panel.focusIndex = i;
            }
        }
        Phone.key(-5);
    }

    public static String text(String screen, String name) {
        Widget w = widget(screen, name);
        return w instanceof TextArea ? ((TextArea) w).getText() : ((LabelItem) w).getText();
    }

    /** The game canvas shows, running. */
    public static boolean playing() {
        EMidlet midlet = EMidlet.getInstance();
        return midlet.ticker != null && Phone.current() == midlet.ticker && !midlet.soundEngine.isPaused();
    }

    public static boolean paused() {
        return EMidlet.getInstance().soundEngine.isPaused();
    }

    public static int loadingBar() {
        return ((ProgressBar) widget("loading", "loading_bar")).getValue();
    }

    public static String setting(String name) {
        unnamed.KeyValueRecord record = EMidlet.getInstance().getSettings().get(name);
        return record == null ? null : record.getValue();
    }

    /** Runs the demo countdown down to its last second. */
    public static void almostEndDemo() {
        while (AdCache.remainingOf(AdCache.getInstance()) > 1) {
            AdCache.decrementRemaining(AdCache.getInstance());
        }
    }

    /** The text or link of the ad the ad cache hands out next, once one has come in. */
    public static String nextAdLink() {
        AdItem ad = AdCache.getInstance().nextAd();
        return ad == null ? null : ad.getLink();
    }
}
