package com.rennolix.efw.manager;

import com.rennolix.efw.ui.Component;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayAccess;

import testkit.Phone;

/**
 * Test helper for the programs on this framework: what the framework shows, and taps on its
 * components as a user's finger would.
 */
public final class Efw {

    private Efw() {
    }

    public static String screenId() {
        return ScreenHolder.getInstance().getActiveScreenId();
    }

    public static Screen screen(String id) {
        return (Screen) ScreenHolder.getInstance().getScreen(id);
    }

    /** Waits until the screen is shown, laid out by its first paint, and nothing loads. */
    public static boolean waitScreen(String id) {
        boolean shown = Phone.waitFor(() -> id.equals(screenId()) && !EMidlet.getInstance().canvas.loading
                && laidOut(ScreenHolder.getInstance().getScreen(id)), 30000);
        Phone.settle(); // the paint that laid it out has ended
        return shown;
    }

    /** Whether the screen's first paint has set its components' positions (a screen of its own kind: shown). */
    static boolean laidOut(Object screen) {
        if (!(screen instanceof Screen)) {
            return screen != null;
        }
        try {
            Field set = Screen.class.getDeclaredField("isPosSetted");
            set.setAccessible(true);
            return set.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pauses the framework's processor and waits until a tick under way has ended: from here the test ticks the
     * game itself.
     */
    public static void hold() {
        EMidlet.getInstance().pauseGame(true);
        Phone.waitFor(Efw::processorAsleep, 30000);
    }

    /**
     * Waits until the game has read the keys pressed (the canvas's latched key state), and the tick or paint that
     * read them has ended.
     */
    public static boolean keysRead() {
        boolean read = Phone.waitFor(() -> {
            try {
                Field latched = GameCanvas.class.getDeclaredField("latchedKeyState");
                latched.setAccessible(true);
                return latched.getInt(EMidlet.getInstance().canvas) == 0;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, 30000) && Phone.waitFor(Efw::processorAsleep, 30000);
        Phone.settle();
        return read;
    }

    /** Whether no processor thread is within a tick: each sleeps between two. */
    static boolean processorAsleep() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals(InternalProcessor.class.getName())) {
                    if (i == 0 || !stack[i - 1].getClassName().equals(Thread.class.getName())) {
                        return false;
                    }
                    break;
                }
            }
        }
        return true;
    }

    /** Waits until a level of the game is loaded and running. */
    public static boolean waitGame() {
        return Phone.waitFor(() -> {
            EMidlet midlet = EMidlet.getInstance();
            return midlet.canvas.state == InternalCanvas.GAME && !midlet.canvas.loading && !midlet.isGamePaused();
        }, 30000);
    }

    /** Whether the framework canvas runs: false once the MIDlet was destroyed. */
    public static boolean running() {
        return EMidlet.getInstance().canvas.running;
    }

    public static boolean gamePaused() {
        return EMidlet.getInstance().isGamePaused();
    }

    /**
     * The value stored under the key in the game's record store; null when there is none.
     */
    public static String record(String key) {
        return Phone.record(EMidlet.getInstance().getGameRecName(), key);
    }

    /**
     * Taps the middle of the component of the screen shown; returns once the tap was handled, or the MIDlet it
     * ended has stopped.
     */
    public static void tap(String componentId) {
        Component c = screen(screenId()).getChild(componentId);
        InternalCanvas canvas = EMidlet.getInstance().canvas;
        int x = canvas.screenOffsetX + c.getX() + c.getWidth() / 2;
        int y = canvas.screenOffsetY + c.getY() + c.getHeight() / 2;
        DisplayAccess display = Phone.display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        CountDownLatch handled = new CountDownLatch(1);
        display.getDisplay().callSerially(handled::countDown);
        Phone.waitFor(() -> handled.getCount() == 0 || !running(), 30000);
    }

    /** Holds down the keys (GameCanvas key state bits) on the framework canvas, as the phone's keys would. */
    public static void keyStates(int keys) {
        try {
            for (String name : new String[] {"actualKeyState", "latchedKeyState"}) {
                Field state = GameCanvas.class.getDeclaredField(name);
                state.setAccessible(true);
                state.setInt(EMidlet.getInstance().canvas, keys);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
