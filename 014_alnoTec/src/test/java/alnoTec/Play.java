package alnoTec;

import javax.microedition.lcdui.Image;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import testkit.Phone;

/** Drives the maze game: the level list by its keys, the play by held keys and painted frames. */
final class Play {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    private static final Image frame = Image.createImage(240, 320);

    private Play() {
    }

    static GameScreen screen() {
        return (GameScreen) EMidlet.getInstance().getUserCanvas();
    }

    static int[][] grid() {
        return (int[][]) Menus.field("levelGrid");
    }

    /** From the main menu to the level list, with the game's loops held. */
    static boolean levelList() {
        Menus.press("play");
        if (!Phone.waitFor(Menus::playing, 30000)) {
            return false;
        }
        Menus.holdLoops(false);
        return true;
    }

    /** Fire on the level list, and the chosen level is built. */
    static boolean start() {
        Phone.key(FIRE);
        return Phone.waitFor(() -> Menus.flag("ready") && Menus.number("levelNumber") == Menus.number("currentLevel") + 1, 30000);
    }

    /**
     * From the main menu, with the levels up to that one unlocked, the last of them is played (up
     * from the first wraps round to it) with its clock stopped.
     */
    static boolean playLast(int unlocked) {
        EMidlet.getInstance().getSettings().add(new unnamed.KeyValueRecord("lastlevel", String.valueOf(unlocked)));
        if (!levelList()) {
            return false;
        }
        Phone.key(UP);
        boolean started = start();
        stopClock();
        return started && Menus.number("levelNumber") == unlocked;
    }

    /** Stops the level's clock, so that the test counts the time left itself. */
    static void stopClock() {
        unnamed.TimerRegistry.getInstance().cancelAll();
    }

    /** Paints that many frames of the game, as its paint loop would. */
    static void paint(int frames) {
        for (int i = 0; i < frames; i++) {
            screen().paint(frame.getGraphics());
        }
    }

    /** Holds the key down for that many frames: the mouse takes one step a frame. */
    static void walk(int key, int steps) {
        walkUntil(key, () -> false, steps);
    }

    /** Holds the key down until the condition holds, at most that many frames; whether it held. */
    static boolean walkUntil(int key, java.util.function.BooleanSupplier condition, int frames) {
        // The game reads the keys pressed since its last read: those of the level list are read off first.
        screen().getPressedKeys();
        Phone.display().keyPressed(key);
        for (int i = 0; i < frames && !condition.getAsBoolean(); i++) {
            paint(1);
        }
        Phone.display().keyReleased(key);
        Phone.settle();
        return condition.getAsBoolean();
    }

    /** Walks in that direction into the next room. */
    static boolean cross(int key, int room) {
        return walkUntil(key, () -> Menus.number("mazeIndex") == room, 40);
    }

    static int x() {
        return ((unnamed.AnimatedSprite2) Menus.field("player")).getX();
    }

    static int y() {
        return ((unnamed.AnimatedSprite2) Menus.field("player")).getY();
    }
}
