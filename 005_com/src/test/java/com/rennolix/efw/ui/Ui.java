package com.rennolix.efw.ui;

import standin.GameServer;
import testkit.Phone;

/** Test access to the 005 framework copy: its screens, widgets and canvases. */
public final class Ui {

    private Ui() {
    }

    /** Starts the stand-in ad and score server on the .jad's port, then the MIDlet. */
    public static GameServer start() throws java.io.IOException {
        GameServer server = new GameServer(8105);
        Phone.start("game.Midlet", "ant.jad");
        return server;
    }

    public static String current() {
        return ScreenManager.getInstance().getCurrentName();
    }

    public static boolean loading() {
        return EMidlet.getInstance().gameCanvas.loading;
    }

    /** Waits until the named screen shows, loaded, and has been painted (which lays it out). */
    public static boolean waitScreen(String name) {
        boolean shown = Phone.waitFor(() -> name.equals(current()) && !loading()
                && Phone.current() == EMidlet.getInstance().gameCanvas, 15000);
        if (shown) {
            Phone.screen();
        }
        return shown;
    }

    /** Waits until the game canvas shows with its loop running. */
    public static boolean waitGame() {
        return Phone.waitFor(() -> EMidlet.getInstance().gameScreen != null
                && Phone.current() == EMidlet.getInstance().gameScreen && !loading()
                && !EMidlet.getInstance().gameLoop.isPaused(), 15000);
    }

    /** Stops (or restarts) the game canvas repainting itself, so a test paints the frames. */
    public static void holdPaint(boolean hold) {
        EMidlet.getInstance().gameScreen.paused = hold;
    }

    public static boolean paused() {
        return EMidlet.getInstance().gameLoop.isPaused();
    }

    public static TimedScreen screen(String name) {
        return (TimedScreen) ScreenManager.getInstance().get(name);
    }

    public static Component widget(String screen, String name) {
        return screen(screen).getComponent(name);
    }

    public static String text(String screen, String name) {
        Component c = widget(screen, name);
        return c instanceof TextPanel ? ((TextPanel) c).getText() : ((Label) c).getText();
    }

    public static int selected(String screen, String option) {
        return ((CyclingOptionLabel) widget(screen, option)).getSelectedIndex();
    }

    /** Taps the middle of a widget of the current screen, as a finger would; a tap may end the MIDlet. */
    public static void tap(String name) {
        Component c = screen(current()).getComponent(name);
        Phone.display().pointerPressed(c.x + c.width / 2, c.y + c.height / 2);
        if (Phone.display() != null) {
            Phone.display().pointerReleased(c.x + c.width / 2, c.y + c.height / 2);
        }
    }

    /** The name of the widget with the focus. */
    public static String focused(String screen) {
        TimedScreen s = screen(screen);
        for (int i = 0; i < s.getComponentCount(); i++) {
            if (s.getComponent(i) instanceof Control && ((Control) s.getComponent(i)).isEnabled()) {
                return s.getComponent(i).name;
            }
        }
        return null;
    }

    public static String setting(String key) {
        return EMidlet.getInstance().getSettings().get(key);
    }

    public static game.GameScreen game() {
        return (game.GameScreen) EMidlet.getInstance().getUserCanvas();
    }

}
