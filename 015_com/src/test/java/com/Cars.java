package com;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.lang.reflect.Field;

import testkit.Phone;

/** Test helper: the car puzzle started to its menu, and a look at the state its classes keep. */
final class Cars {

    private Cars() {
    }

    /** Starts the MIDlet and goes through the demo intro to the main menu. */
    static void startToMenu() {
        Phone.start("com.Midlet", "cars.jad");
        assertTrue(Efw.waitScreen("demointro"), "the demo intro of the demo mode");
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"), "the intro passes on to the main menu");
    }

    /** Taps a component whose action ends the MIDlet, which may take the display before the tap settles. */
    static void tapToEnd(String id) {
        try {
            Efw.tap(id);
        } catch (NullPointerException displayGone) {
        }
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000), "the MIDlet ended");
    }

    static CarPuzzleScreen game() {
        return (CarPuzzleScreen) EMidlet.getInstance().getUserCanvas();
    }

    /** A private field of the object, or a static one of the class when the object is a Class. */
    static Object field(Object of, String name) {
        try {
            Class<?> type = of instanceof Class ? (Class<?>) of : of.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of instanceof Class ? null : of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone key, then the ticks until the game has taken the step it asked for. */
    static void key(int code) {
        Phone.key(code);
        Phone.waitFor(() -> CarPuzzleScreen.moveDirection == 0, 30000);
    }

    /** A phone key on the level list once it takes keys again, and the wait until its tick has read it. */
    static void listKey(int code) {
        Phone.waitFor(() -> (Integer) field(LevelSelectScreen.class, "cooldown") == 0, 30000);
        Phone.key(code);
        Efw.keysRead();
    }

    static BlockMover block(int index) {
        return (BlockMover) CarPuzzleScreen.cars.elementAt(index);
    }
}
