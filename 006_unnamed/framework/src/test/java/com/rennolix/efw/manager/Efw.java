package com.rennolix.efw.manager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import testkit.Phone;
import unnamed.BaseScreen;
import unnamed.InputManager;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;
import unnamed.Widget;

/**
 * Test helper for the programs on 006's framework: what the framework shows, and taps on its
 * widgets as a user's finger would.
 */
public final class Efw {

    private Efw() {
    }

    public static String screenId() {
        return ScreenManager.getInstance().getCurrentScreenId();
    }

    public static BaseScreen screen(String id) {
        return (BaseScreen) ScreenManager.getInstance().getScreen(id);
    }

    private static MainCanvas canvas() {
        return EMidlet.getInstance().gameCanvas;
    }

    /** Waits until the screen is shown, laid out by its first paint, and nothing loads. */
    public static boolean waitScreen(String id) {
        boolean shown = Phone.waitFor(() -> id.equals(screenId()) && !canvas().loading && laidOut(id), 30000);
        Phone.settle(); // the paint that laid it out has ended
        return shown;
    }

    /** Whether the screen's first paint has set its widgets' positions (a screen of another kind: shown). */
    static boolean laidOut(String id) {
        Object screen = ScreenManager.getInstance().getScreen(id);
        if (!(screen instanceof BaseScreen)) {
            return screen != null;
        }
        try {
            Field done = BaseScreen.class.getDeclaredField("layoutDone");
            done.setAccessible(true);
            return done.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keys (GameCanvas key state bits) pressed and let go between two updates of the game, as a quick thumb does:
     * latched on its keyboard canvas; returns once an update has read them and ended.
     */
    public static boolean tapKeys(int keys) {
        try {
            Field latched = GameCanvas.class.getDeclaredField("latchedKeyState");
            latched.setAccessible(true);
            latched.setInt(InputManager.getInstance().getKeyboard(), keys);
            return Phone.waitFor(() -> {
                try {
                    return latched.getInt(InputManager.getInstance().getKeyboard()) == 0;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }, 30000) && Phone.waitFor(Efw::loopAsleep, 30000);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether no update loop thread is within an update: each sleeps between two. */
    public static boolean loopAsleep() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals(UpdateLoop.class.getName())) {
                    if (i == 0 || !stack[i - 1].getClassName().equals(Thread.class.getName())) {
                        return false;
                    }
                    break;
                }
            }
        }
        return true;
    }

    /** Waits until a level is loaded and the game runs. */
    public static boolean waitGame() {
        return Phone.waitFor(() -> !canvas().loading && !EMidlet.getInstance().isGamePaused(), 30000);
    }

    /** Whether the framework has a game running: false before START and once it was left. */
    public static boolean gameRunning() {
        return EMidlet.getInstance().gameEngine != null;
    }

    private static volatile boolean destroyed;

    /** Starts the MIDlet as Phone does, noting when it tells the emulator that it has ended. */
    public static void start(String midletClass, String jad) {
        Phone.start(midletClass, jad);
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Efw.class.getClassLoader(),
                new Class<?>[] {MicroEmulator.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("notifyDestroyed")) {
                        destroyed = true;
                    }
                    return method.invoke(host, arguments);
                }));
    }

    /** Whether the MIDlet has told the emulator that it has ended. */
    public static boolean destroyed() {
        return destroyed;
    }

    /**
     * The value stored under the key in the game's record store; null when there is none.
     */
    public static String record(String key) {
        return Phone.record(EMidlet.getInstance().getGameRecName(), key);
    }

    /**
     * Taps the middle of the widget of the screen shown; returns once the tap was handled, or the MIDlet it ended
     * has told the emulator so.
     */
    public static void tap(String widgetId) {
        Widget w = screen(screenId()).getComponent(widgetId);
        ScreenInfo info = ScreenInfo.getInstance();
        int x = (info.getScreenWidth() - info.getWidth()) / 2 + w.getX() + w.getWidth() / 2;
        int y = (info.getScreenHeight() - info.getHeight()) / 2 + w.getY() + w.getHeight() / 2;
        DisplayAccess display = Phone.display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        CountDownLatch handled = new CountDownLatch(1);
        display.getDisplay().callSerially(handled::countDown);
        Phone.waitFor(() -> handled.getCount() == 0 || destroyed, 30000);
    }
}
