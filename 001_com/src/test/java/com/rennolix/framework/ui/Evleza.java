package com.rennolix.framework.ui;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.game.GameCanvas;

import testkit.Phone;

/** Starts the block puzzle in the emulator and reads its state, for the tests of every package. */
public final class Evleza {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    private Evleza() {
    }

    /** Starts the MIDlet with evleza.jad, its lines "key: value" replaced or added by those given. */
    public static void start(String... lines) throws IOException {
        List<String> jad = new ArrayList<>(Files.readAllLines(new File("evleza.jad").toPath()));
        for (String line : lines) {
            String key = line.substring(0, line.indexOf(':') + 1);
            jad.removeIf(l -> l.startsWith(key));
            jad.add(line);
        }
        File file = File.createTempFile("evleza", ".jad", new File("target"));
        file.deleteOnExit();
        Files.write(file.toPath(), jad);
        Phone.start("EvleZa.EvleZaMidlet", file.getPath());
        waitFor(() -> !EMidlet.getInstance().splashCanvas.loading, "the first screen");
    }

    /** Starts the MIDlet (no ad server, the .jad lines given), goes from the intro to the main menu and plays. */
    public static void startGame(String... lines) throws IOException {
        List<String> all = new ArrayList<>(Arrays.asList("buy-showdemoscreen: true", "ad-server: http://127.0.0.1:9/none"));
        all.addAll(Arrays.asList(lines));
        start(all.toArray(new String[0]));
        menu("mainmenuscreen", FIRE);
        press(FIRE);
        waitFor(Evleza::gameRunning, "the game");
    }

    public static String screen() {
        return ScreenManager.getInstance().currentName();
    }

    /** A key pressed, and where a game runs, the wait until a tick of the game has read it and ended. */
    public static void press(int key) {
        Phone.key(key);
        if (gameRunning()) {
            waitFor(() -> !gameRunning() || EMidlet.getInstance().gameThread == null // the key ended the game
                    || (int) field(EMidlet.getInstance().gameThread, GameCanvas.class, "latchedKeyState") == 0
                    && engineAsleep(), "the game to read the key");
        }
    }

    /** Whether the game loop's thread sleeps between two ticks. */
    static boolean engineAsleep() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals(GameEngine.class.getName())) {
                    if (i == 0 || !stack[i - 1].getClassName().equals(Thread.class.getName())) {
                        return false;
                    }
                    break;
                }
            }
        }
        return true;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition, String what) {
        if (!Phone.waitFor(condition, 30000)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Presses keys on the current menu until the named screen shows. */
    public static void menu(String screen, int... keys) {
        for (int key : keys) {
            press(key);
        }
        waitFor(() -> screen.equals(screen()) && !EMidlet.getInstance().splashCanvas.loading, screen);
    }

    /** The text shown by a widget of a screen. */
    public static String text(String screen, String widget) {
        Component component = ((FormContainer) ScreenManager.getInstance().getScreen(screen)).getComponent(widget);
        return component instanceof Button ? ((Button) component).getText() : ((TextPanel2) component).getText();
    }

    public static boolean gameRunning() {
        return EMidlet.getInstance().gameEngine != null && !EMidlet.getInstance().gameEngine.isPaused();
    }

    public static boolean paused() {
        return EMidlet.getInstance().gameEngine.isPaused();
    }

    /** The value saved under the key in the game's record store, or null. */
    public static String record(String key) {
        return Phone.record(EMidlet.getInstance().getGameRecName(), key);
    }

    public static <T> T field(Object owner, String name) {
        return field(owner, owner.getClass(), name);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
