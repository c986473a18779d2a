package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Ninja;

import testkit.Phone;

/** Drives the ninja game on its canvas with the phone's keys and reads its game screen's state. */
final class Play {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private Play() {
    }

    static LevelScreen screen() {
        return (LevelScreen) EMidlet.getInstance().getUserCanvas();
    }

    static Object field(String name) {
        try {
            Field f = LevelScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean flag(String name) {
        return ((Boolean) field(name)).booleanValue();
    }

    static int number(String name) {
        return ((Integer) field(name)).intValue();
    }

    static BallSprite ball() {
        return (BallSprite) field("ball");
    }

    /** The ninja holding the ball, or null. */
    static NinjaSprite holder() {
        Vector ninjas = (Vector) field("ninjas");
        for (int i = 0; i < ninjas.size(); i++) {
            if (((NinjaSprite) ninjas.elementAt(i)).isHoldingBall()) {
                return (NinjaSprite) ninjas.elementAt(i);
            }
        }
        return null;
    }

    /** From the main menu: the level list, the given level (1-9) chosen, and the level built. */
    static boolean playLevel(int level) {
        Ninja.press("play");
        if (!Phone.waitFor(Ninja::playing, 10000)) {
            return false;
        }
        for (int i = 1; i < level; i++) {
            Phone.key(DOWN);
        }
        return start();
    }

    /** Fire on the level list: the chosen level is built. */
    static boolean start() {
        // The game loop reads the keys held or pressed since its last read; the level list does
        // not read them, so the ones pressed there are read here, as the loop would.
        ((GameCanvas) Phone.current()).getKeyStates();
        Phone.key(FIRE);
        return Phone.waitFor(() -> Play.flag("levelReady"), 15000);
    }

    /**
     * A key pressed and released on the running level, again until the game acts on it (the ball
     * or its holder moves, or the ball is taken or dropped): the game takes at most one key per
     * period of its timer, and only while the ninja it follows stands still.
     */
    static void press(int key, int times) {
        String done = key == FIRE ? "switchDone" : "actionDone";
        for (int i = 0; i < times; i++) {
            for (int tries = 0; tries < 5; tries++) {
                Phone.waitFor(() -> number(done) == 0, 2000);
                String before = state();
                Phone.display().keyPressed(key);
                Phone.display().keyReleased(key);
                if (Phone.waitFor(() -> !state().equals(before), 700)) {
                    break;
                }
            }
        }
    }

    private static String state() {
        NinjaSprite holder = holder();
        return ball().getPosX() + "," + ball().getPosY() + " " + flag("ballHeld") + " " + flag("levelComplete")
                + (holder == null ? "" : " " + holder.getPosX() + "," + holder.getPosY());
    }

    /** Steps the holder and waits until it stands still again (or the level ends). */
    static void step(int key, int times) {
        for (int i = 0; i < times && !flag("levelComplete"); i++) {
            press(key, 1);
            for (int y = -1, waited = 0; waited < 3000 && holder() != null && holder().getPosY() != y; waited += 150) {
                y = holder().getPosY();
                Phone.sleep(150);
            }
        }
    }
}
