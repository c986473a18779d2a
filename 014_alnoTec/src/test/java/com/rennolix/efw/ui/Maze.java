package com.rennolix.efw.ui;

import testkit.Phone;

/** Test access to the framework's screens and loops, for the mouse maze's tests. */
public final class Maze {

    private Maze() {
    }

    public static String screen() {
        return ScreenManager.getInstance().getCurrentName();
    }

    /** Waits until the named screen shows on the menu canvas, loaded. */
    public static boolean waitScreen(String name) {
        return Phone.waitFor(() -> name.equals(screen()) && !EMidlet.getInstance().gameLoop.loading
                && Phone.current() == EMidlet.getInstance().gameLoop, 20000);
    }

    /** Focuses the named widget of the named screen and presses fire on it. */
    public static void press(String screen, String widget) {
        ComponentPanel panel = (ComponentPanel) ScreenManager.getInstance().getScreen(screen);
        for (int i = 0; i < panel.getComponentCount(); i++) {
            if (panel.getComponentAt(i).label.equals(widget)) {
                panel.focusIndex = i;
            }
        }
        // The display is held, as the press may end the MIDlet before the release is sent.
        org.microemu.DisplayAccess display = Phone.display();
        display.keyPressed(-5);
        display.keyReleased(-5);
        Phone.settle();
    }

    public static void press(String widget) {
        press(screen(), widget);
    }

    public static String text(String screen, String name) {
        Widget w = ((ComponentPanel) ScreenManager.getInstance().getScreen(screen)).getComponent(name);
        return w instanceof TextArea ? ((TextArea) w).getText() : ((LabelItem) w).getText();
    }

    public static String nextAdLink() {
        AdItem ad = AdCache.getInstance().nextAd();
        return ad == null ? null : ad.getLink();
    }

    /** The game canvas shows and its loops run. */
    public static boolean playing() {
        return Phone.current() == EMidlet.getInstance().ticker && EMidlet.getInstance().soundEngine != null
                && !EMidlet.getInstance().soundEngine.isPaused();
    }

    public static boolean paused() {
        return EMidlet.getInstance().soundEngine.isPaused();
    }

    /**
     * Ends the game canvas's paint and tick loops, so that the test paints and ticks the game itself;
     * keys still reach the game as the phone sends them.
     */
    public static void holdLoops() {
        EMidlet.getInstance().ticker.running = false;
        EMidlet.getInstance().soundEngine.stop();
        // a frame or tick under way ends, and a paint already asked for is done
        Phone.sleep(200);
        Phone.settle();
    }
}
