package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

import com.rennolix.efw.ui.Menus;

import testkit.Phone;

/** Drives the ninja game on its canvas with the phone's keys and reads its game screen's state. */
final class Play {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private Play() {
    }

    static BallSprite ball() {
        return (BallSprite) Menus.field("ball");
    }

    /** The ninja holding the ball, or null. */
    static NinjaSprite holder() {
        Vector ninjas = (Vector) Menus.field("ninjas");
        for (int i = 0; i < ninjas.size(); i++) {
            if (((NinjaSprite) ninjas.elementAt(i)).isHoldingBall()) {
                return (NinjaSprite) ninjas.elementAt(i);
            }
        }
        return null;
    }

    /** From the main menu: the level list, the given level (1-9) chosen, and the level built. */
    static boolean playLevel(int level) {
        Menus.press("play");
        if (!Phone.waitFor(Menus::playing, 30000)) {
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
        return Phone.waitFor(() -> Menus.flag("levelReady"), 30000);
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
                Phone.waitFor(() -> Menus.number(done) == 0, 30000);
                String before = state();
                Phone.display().keyPressed(key);
                Phone.display().keyReleased(key);
                if (Phone.waitFor(() -> !state().equals(before), 3000)) {
                    break;
                }
            }
        }
    }

    private static String state() {
        NinjaSprite holder = holder();
        return ball().getPosX() + "," + ball().getPosY() + " " + Menus.flag("ballHeld") + " " + Menus.flag("levelComplete")
                + (holder == null ? "" : " " + holder.getPosX() + "," + holder.getPosY());
    }

    /** Steps the holder and waits until it stands still again (or the level ends). */
    static void step(int key, int times) {
        for (int i = 0; i < times && !Menus.flag("levelComplete"); i++) {
            press(key, 1);
            for (int y = -1, waited = 0; waited < 3000 && holder() != null && holder().getPosY() != y; waited += 150) {
                y = holder().getPosY();
                Phone.sleep(150);
            }
        }
    }
}
