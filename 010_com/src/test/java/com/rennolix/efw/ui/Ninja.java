package com.rennolix.efw.ui;

import testkit.Phone;

/** Test access to the framework's screens, demo count and game canvas, for the ninja game's tests. */
public final class Ninja {

    private Ninja() {
    }

    public static String screen() {
        return ScreenManager.getInstance().getCurrentName();
    }

    /** Waits until the named screen shows on the menu canvas, loaded. */
    public static boolean waitScreen(String name) {
        return Phone.waitFor(() -> name.equals(screen()) && !EMidlet.getInstance().gameLoop.loading
                && Phone.current() == EMidlet.getInstance().gameLoop, 20000);
    }

    /** Focuses the named widget of the current screen and presses fire on it. */
    public static void press(String widget) {
        press(screen(), widget);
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

    public static Widget widget(String screen, String name) {
        return ((ComponentPanel) ScreenManager.getInstance().getScreen(screen)).getComponent(name);
    }

    public static String text(String screen, String name) {
        Widget w = widget(screen, name);
        return w instanceof TextArea ? ((TextArea) w).getText() : ((LabelItem) w).getText();
    }

    /** The game canvas shows and runs. */
    public static boolean playing() {
        return Phone.current() == EMidlet.getInstance().ticker && !EMidlet.getInstance().soundEngine.isPaused();
    }

    public static boolean paused() {
        return EMidlet.getInstance().soundEngine.isPaused();
    }

    public static int demoSecondsLeft() {
        return AdCache.getInstance().getRemainingCount();
    }

    /** The licence mode a new start of the game would read (the stored purchase, then the .jad). */
    public static int licenceModeAtStart() {
        return new AdCache().getMode();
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
