package com.rennolix.efw.ui;

import testkit.Phone;

/** Test access to the framework's screens, demo count and game loop, for the door maze's tests. */
public final class Menus {

    private Menus() {
    }

    public static boolean registered(String name) {
        return ScreenManager.getInstance().getScreen(name) != null;
    }

    public static String screen() {
        return ScreenManager.getInstance().getCurrentName();
    }

    /** Waits until the named screen shows on the menu canvas, loaded. */
    public static boolean waitScreen(String name) {
        return Phone.waitFor(() -> name.equals(screen()) && !EMidlet.getInstance().gameLoop.loading
                && Phone.current() == EMidlet.getInstance().gameLoop, 20000);
    }

    /** Focuses the named widget of the named screen (the pause screen, say) and presses fire on it. */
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

    /** The game canvas shows and its loop runs. */
    public static boolean playing() {
        return Phone.current() == EMidlet.getInstance().ticker && !EMidlet.getInstance().soundEngine.isPaused();
    }

    /** Stops the game loop for good, so a test ticks the game itself; keys still reach the game. */
    public static void holdLoop() {
        EMidlet.getInstance().soundEngine.stop();
    }

    public static boolean loopPaused() {
        return EMidlet.getInstance().soundEngine.isPaused();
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
