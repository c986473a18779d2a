package unnamed;

import java.util.Vector;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import testkit.Phone;

/** Drives the space shooter: its level list with the phone's keys, a level by ticking the game itself. */
final class Play {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private Play() {
    }

    static GameLevel game() {
        return (GameLevel) EMidlet.getInstance().getUserCanvas();
    }

    static Vector list(String name) {
        return (Vector) Menus.field(name);
    }

    static Hero hero() {
        return (Hero) Menus.field("player");
    }

    static int level() {
        return ((FrameCounter) Menus.field("levelCounter")).getFrame();
    }

    /** Forgets the keys pressed on the level list, which the game would read in its first step. */
    static void forgetKeys() {
        PlatformKeys.getInstance().getCanvas().getKeyStates();
    }

    /** Sends every shot back to its gun, to wait its turn again, and stops the mines' charges. */
    static void calm() {
        Vector shots = list("chargeShots");
        for (int i = 0; i < shots.size(); i++) {
            ((TimedSprite) shots.elementAt(i)).restart(false);
        }
        Vector charges = list("charges");
        for (int i = 0; i < charges.size(); i++) {
            ((Pursuer) charges.elementAt(i)).setReleased(false);
            ((Pursuer) charges.elementAt(i)).setVisible(false);
        }
    }

    /** From the main menu: the level list, the given entry (1-15) chosen with the keys and fire. */
    static boolean choose(int entry) {
        Menus.press("mainmenuscreen", "play");
        if (!Phone.waitFor(Menus::playing, 30000)) {
            return false;
        }
        for (int i = 1; i < entry; i++) {
            Phone.key(DOWN);
        }
        forgetKeys();
        Phone.key(FIRE);
        return true;
    }

    /** Chooses the level and waits until it is built; then the test ticks the game itself. */
    static boolean playLevel(int entry) {
        if (!choose(entry) || !Phone.waitFor(() -> game().getClass() == GameLevel.class && Menus.flag("levelLoaded")
                && level() == entry, 30000)) {
            return false;
        }
        Menus.holdLoops(false);
        return true;
    }

    /** Holds the key down over the ticks, then lets it go. */
    static void hold(int key, int ticks) {
        Phone.display().keyPressed(key);
        Phone.settle();
        Menus.tick(ticks);
        Phone.display().keyReleased(key);
        Phone.settle();
        // The canvas keeps a key it saw pressed until its states are read once more.
        forgetKeys();
    }

    /** A flying shot set onto the gun (by its index in the level's lists), and one tick. */
    static void shoot(TimedSprite shot, int gun) {
        DirectionPad target = (DirectionPad) list("guns").elementAt(gun);
        shot.restart(true);
        shot.setVisible(true);
        shot.setPosition(target.getCenterX() - 4, target.getCenterY() - 4);
        Menus.tick(1);
    }

    /** Destroys every enemy of the level with the last shot in the list, until no shot is left. */
    static void clearLevel() {
        while (!list("guns").isEmpty()) {
            Vector shots = list("chargeShots");
            shoot((TimedSprite) shots.lastElement(), 0);
        }
        Menus.tick(1);
    }
}
