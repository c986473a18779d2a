package com.rennolix.efw.ui;

import testkit.Phone;

/** Test access to the framework's screens, loops and demo count, for the space shooter's tests. */
public final class Rider {

    private Rider() {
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

    /**
     * The game canvas shows and runs, and has the keys: the start of the game unpauses the menu
     * canvas last, once the key mapper holds every key.
     */
    public static boolean playing() {
        return Phone.current() == EMidlet.getInstance().ticker && EMidlet.getInstance().soundEngine != null
                && !EMidlet.getInstance().soundEngine.isPaused() && !EMidlet.getInstance().gameLoop.paused;
    }

    public static boolean paused() {
        return EMidlet.getInstance().soundEngine.isPaused();
    }

    /** Stops the game's update and paint threads, so that a test ticks the game itself. */
    public static void stopLoops() {
        EMidlet.getInstance().soundEngine.stop();
        EMidlet.getInstance().ticker.running = false;
        Phone.sleep(200);
    }

    public static int demoSecondsLeft() {
        return AdCache.getInstance().getRemainingCount();
    }

    /** Runs the demo countdown down to its last second. */
    public static void almostEndDemo() {
        while (AdCache.remainingOf(AdCache.getInstance()) > 1) {
            AdCache.decrementRemaining(AdCache.getInstance());
        }
    }

    /** The text of a message box screen. */
    public static String messageText(String screen) throws ReflectiveOperationException {
        java.lang.reflect.Field text = ChoiceDialog.class.getDeclaredField("textArea");
        text.setAccessible(true);
        return ((TextArea) text.get(ScreenManager.getInstance().getScreen(screen))).getText();
    }

    public static String nextAdLink() {
        AdItem ad = AdCache.getInstance().nextAd();
        return ad == null ? null : ad.getLink();
    }
}
