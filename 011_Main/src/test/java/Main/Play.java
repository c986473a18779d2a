package Main;

import java.lang.reflect.Field;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import testkit.Phone;

/**
 * Drives the door maze: the level list with the phone's keys, a level with the game's own key and
 * tick methods on the phone's event thread while the game loop is held, and reads its state.
 */
final class Play {

    /** Phone keys, and the game keys the framework's key mapper turns them into. */
    static final int DOWN = -2, FIRE = -5, PAUSE = -7;
    static final int UP_KEY = 221, DOWN_KEY = 222, LEFT_KEY = 223, RIGHT_KEY = 224, ONE_KEY = 201;

    private Play() {
    }

    static GameCanvas canvas() {
        return (GameCanvas) EMidlet.getInstance().getUserCanvas();
    }

    static MovingSprite player() {
        return (MovingSprite) Menus.field("player");
    }

    static LedCountdown timer() {
        return (LedCountdown) Menus.field("timer");
    }

    /** The player's tile (column, row from 0), where the game probes it: its bottom centre. */
    static int col() {
        return (player().getX() + player().getWidth() / 2) / 30;
    }

    static int row() {
        return (player().getY() + player().getHeight()) / 30;
    }

    /** Runs on the phone's event thread, as keys and paints do, and returns once it ran. */
    static void serially(Runnable r) {
        Phone.display().getDisplay().callSerially(r);
        Phone.settle();
    }

    /** A game key, as the framework hands it to the game. */
    static void key(int gameKey) {
        serially(() -> canvas().keyPressed(gameKey));
    }

    static void tick(int times) {
        for (int i = 0; i < times; i++) {
            serially(() -> canvas().onTick());
        }
    }

    /** A move key and the ticks a step of one tile takes. */
    static void step(int gameKey) {
        key(gameKey);
        tick(12);
    }

    /**
     * From the main menu: the level list, the given level (from 1) chosen with the phone's keys and
     * started; once it is built the game loop is stopped, so the test ticks the game itself.
     */
    static boolean playLevel(int level) {
        Menus.press("play");
        if (!Phone.waitFor(Menus::playing, 30000)) {
            return false;
        }
        for (int i = 1; i < level; i++) {
            Phone.key(DOWN);
        }
        Phone.key(FIRE);
        return built();
    }

    /** Waits until a level is built, then holds the game loop. */
    static boolean built() {
        return built(null);
    }

    /** Waits until a level is built in place of the one whose camera is given, then holds the game loop. */
    static boolean built(Object camera) {
        boolean built = Phone.waitFor(() -> Menus.field("mover") != camera && Menus.flag("levelRunning"), 30000);
        Menus.holdLoops(true);
        return built;
    }

    /** The door on that tile (column, row from 0). */
    static TileGate door(int col, int row) {
        java.util.Vector doors = (java.util.Vector) Menus.field("sprites");
        for (int i = 0; i < doors.size(); i++) {
            TileGate door = (TileGate) doors.elementAt(i);
            if (door.getX() / 30 == col && door.getY() / 30 == row) {
                return door;
            }
        }
        return null;
    }

    static int doorState(TileGate door) {
        try {
            Field f = TileGate.class.getDeclaredField("state");
            f.setAccessible(true);
            return f.getInt(door);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
