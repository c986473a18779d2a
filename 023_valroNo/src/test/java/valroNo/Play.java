package valroNo;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

import javax.microedition.rms.RecordStore;

import testkit.Phone;

/**
 * Drives the 023 game from its tests: the MIDlet on its 320x240 device, keys held through a tick,
 * and the canvas's own key handler and ticks in place of the framework's processor.
 */
final class Play {

    private Play() {
    }

    /** Starts the MIDlet, with these "key|value" records stored first, and opens the level list. */
    static void toLevelSelect(String... records) throws Exception {
        Phone.start("valroNo.Midlet", "valroNo.jad", "res/device.xml");
        if (!Efw.waitScreen("demointro")) {
            throw new AssertionError("no demo intro");
        }
        RecordStore store = RecordStore.openRecordStore(EMidlet.getInstance().getGameRecName(), true);
        for (int i = 0; i < records.length; i++) {
            store.addRecord(records[i].getBytes(), 0, records[i].length());
        }
        store.closeRecordStore();
        Efw.tap("play");
        Efw.waitScreen("mainmenuscreen");
        Efw.tap("play");
        if (!Efw.waitGame()) {
            throw new AssertionError("no level list");
        }
    }

    /**
     * Keys (GameCanvas key state bits) of the level list held through one tick of the game, with the processor
     * held, once the list takes keys again; then the processor goes on.
     */
    static void key(int keys) throws Exception {
        Efw.hold();
        Field cooldown = LevelSelect.class.getDeclaredField("iMoveCooldown");
        cooldown.setAccessible(true);
        for (int i = 0; i < 10 && cooldown.getInt(null) != 0; i++) {
            game().tick();
        }
        Efw.keyStates(keys);
        game().tick();
        Efw.keyStates(0);
        EMidlet.getInstance().pauseGame(false);
    }

    /** FIRE in the level list, until the level is loaded; then the test ticks the game itself. */
    static MIDPCanvas openLevel(int level) throws Exception {
        key(GameCanvas.FIRE_PRESSED);
        Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == level, 30000);
        if (!Efw.waitGame()) {
            throw new AssertionError("level " + level + " did not load");
        }
        Efw.hold();
        return game();
    }

    static MIDPCanvas game() {
        return (MIDPCanvas) EMidlet.getInstance().getUserCanvas();
    }

    static Object field(String name) throws Exception {
        Field field = MIDPCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game());
    }

    static void set(String name, Object value) throws Exception {
        Field field = MIDPCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(game(), value);
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game().tick();
        }
    }

    static Cursor cursor() throws Exception {
        return (Cursor) field("cursor");
    }

    /** Left and right on the bar until the cursor stands on the slot. */
    static void cursorTo(int x) throws Exception {
        while (cursor().getX() < x) {
            game().keyPressed(224);
        }
        while (cursor().getX() > x) {
            game().keyPressed(223);
        }
    }

    /** The arrow being placed, or null. */
    static SpriteDirection activeArrow() {
        Vector arrows = MIDPCanvas.vecDirection;
        for (int i = 0; i < arrows.size(); i++) {
            SpriteDirection arrow = (SpriteDirection) arrows.elementAt(i);
            if (arrow.getDirectionActivity()) {
                return arrow;
            }
        }
        return null;
    }

    /** FIRE on the bar slot (0 right, 64 down, 128 left, 192 up) brings out an arrow. */
    static SpriteDirection takeArrow(int slot) throws Exception {
        cursorTo(slot);
        ticks(31);
        game().keyPressed(225);
        game().tick();
        return activeArrow();
    }

    /** The arrow keys move the arrow being placed onto the cell. */
    static void moveArrowTo(SpriteDirection arrow, int column, int row) {
        while (arrow.sprDirection.getX() < column * 30) {
            game().keyPressed(224);
        }
        while (arrow.sprDirection.getX() > column * 30) {
            game().keyPressed(223);
        }
        while (arrow.sprDirection.getY() < row * 30) {
            game().keyPressed(222);
        }
        while (arrow.sprDirection.getY() > row * 30) {
            game().keyPressed(221);
        }
    }

    /** FIRE once the key's cooldown is over: it sets the arrow down unless the cell is refused. */
    static void fire() {
        ticks(31);
        game().keyPressed(225);
    }

    static void placeArrow(int slot, int column, int row) throws Exception {
        SpriteDirection arrow = takeArrow(slot);
        moveArrowTo(arrow, column, row);
        fire();
        if (arrow.getDirectionActivity()) {
            throw new AssertionError("the arrow was refused at " + column + "," + row);
        }
    }

    /** FIRE on the START slot: the grannies and scouts set off. */
    static void start() throws Exception {
        cursorTo(256);
        fire();
        ticks(2);
    }

    static Person granny() {
        return (Person) MIDPCanvas.vecGrandMam.elementAt(0);
    }

    static Person scout() {
        return (Person) MIDPCanvas.vecScoute.elementAt(0);
    }
}
