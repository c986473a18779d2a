package simf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import testkit.Phone;

/** Test helper: the monkey puzzle's canvas, played from the test with the framework's clock held. */
final class Simf {

    private Simf() {
    }

    /** Starts the MIDlet and goes through the demo intro and the main menu to the level select. */
    static void startToTheLevelSelect() {
        Phone.start("simf.Midlet", "simf.jad");
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("play");
        assertTrue(Efw.waitGame());
    }

    static MIDPCanvas game() {
        return (MIDPCanvas) EMidlet.getInstance().getUserCanvas();
    }

    static Object field(String name) throws Exception {
        Field field = MIDPCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game());
    }

    /** A key on the level select, once it takes keys again: it skips those of the ticks after one it took. */
    static void selectKey(int keyCode) throws Exception {
        Field cooldown = LevelSelect.class.getDeclaredField("keyDuration");
        cooldown.setAccessible(true);
        Phone.waitFor(() -> {
            try {
                return cooldown.getInt(null) == 0;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 30000);
        Phone.key(keyCode);
    }

    /** Pauses the framework's processor: the test ticks the game itself. */
    static void holdTheClock() {
        Efw.hold();
    }

    /** The cells of the monkeys on the board, as "column,row" in board order. */
    static String monkeys() throws Exception {
        Vector monkeys = (Vector) field("vecMonkey");
        StringBuffer cells = new StringBuffer();
        for (int i = 0; i < monkeys.size(); i++) {
            Sprite monkey = (Sprite) monkeys.elementAt(i);
            cells.append(cells.length() > 0 ? " " : "").append(monkey.getX() / 16).append(',').append(monkey.getY() / 16);
        }
        return cells.toString();
    }

    /** Brings the cursor to the cell with the arrow keys, chooses the monkey there with FIRE and presses the key. */
    static void fling(int column, int row, int key) throws Exception {
        Sprite cursor = (Sprite) field("cursor");
        for (int i = 0; i < 8 && cursor.getX() / 16 != column; i++) {
            game().keyPressed(cursor.getX() / 16 < column ? 224 : 223);
        }
        for (int i = 0; i < 8 && cursor.getY() / 16 != row; i++) {
            game().keyPressed(cursor.getY() / 16 < row ? 222 : 221);
        }
        assertEquals(column + "," + row, cursor.getX() / 16 + "," + cursor.getY() / 16, "the cursor");
        game().keyPressed(225);
        game().keyPressed(key);
        untilStill();
    }

    /** Ticks until no monkey moves. */
    static void untilStill() throws Exception {
        for (int i = 0; i < 1000 && field("moving") != null; i++) {
            game().tick();
        }
    }
}
