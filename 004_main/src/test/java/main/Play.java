package main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Manager.ObjectManager;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import testkit.Phone;

/** Drives the raft game for the tests: its canvas, its private state and the player's moves. */
final class Play {

    static MIDPCanvas game;

    private Play() {
    }

    /** Starts the MIDlet and goes from its demo intro to the main menu. */
    static void toMainMenu() {
        Phone.start("main.Midlet", "raft.jad");
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    /** Play on the main menu: the level select. */
    static void play() {
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        game = (MIDPCanvas) EMidlet.getInstance().getUserCanvas();
    }

    /**
     * Fire on the level select, or on a completed level, and waits until the level runs; then
     * pauses the framework's processor, so that the test ticks the game itself.
     */
    static void fireInto(int level) {
        EMidlet.getInstance().pauseGame(false);
        Phone.key(-5);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == level, 30000));
        assertTrue(Efw.waitGame());
        Efw.hold();
        ticks(12); // the input delay after the level select
    }

    static Object field(String name) throws Exception {
        Field field = MIDPCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    static void set(String name, Object value) throws Exception {
        Field field = MIDPCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(game, value);
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game.tick();
        }
    }

    static ObjectManager objects() throws Exception {
        return (ObjectManager) field("objectManager");
    }

    /** The hero (type 8) or the helper (type 9). */
    static Hero hero(int type) throws Exception {
        for (int i = 0; i < objects().vecHero.size(); i++) {
            Hero hero = (Hero) objects().vecHero.elementAt(i);
            if (hero.getType() == type) {
                return hero;
            }
        }
        return null;
    }

    static boolean moving() throws Exception {
        for (int i = 0; i < objects().vecHero.size(); i++) {
            if (((PhisicalObject) objects().vecHero.elementAt(i)).getFlagMoving()) {
                return true;
            }
        }
        for (int i = 0; i < objects().vecRaft.size(); i++) {
            if (((PhisicalObject) objects().vecRaft.elementAt(i)).getFlagMoving()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The player's keys, one a move: U, D, L, R on the phone's arrows, S on key 1 (switch hero).
     * Each arrow is ticked until nothing moves any more.
     */
    static void moves(String keys) throws Exception {
        for (int k = 0; k < keys.length(); k++) {
            char key = keys.charAt(k);
            if (key == 'S') {
                game.keyPressed(201);
                continue;
            }
            Phone.key(key == 'U' ? -1 : key == 'D' ? -2 : key == 'L' ? -3 : -4);
            game.tick();
            for (int i = 0; i < 500 && moving(); i++) {
                game.tick();
            }
        }
    }

    /** What the game paints, by itself. */
    static Image paint() {
        Image image = Image.createImage(240, 320);
        game.paint(image.getGraphics());
        return image;
    }
}
