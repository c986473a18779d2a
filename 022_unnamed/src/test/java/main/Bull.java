package main;

import com.rennolix.efw.manager.EMidlet;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import testkit.Phone;
import unnamed.Focusable;
import unnamed.NameValue;
import unnamed.RecordManager;
import unnamed.Screen;
import unnamed.ScreenManager;

/**
 * Test helper: starts the bull game in the emulator and works its menus with the phone's keys.
 */
final class Bull {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    private Bull() {
    }

    static BullMidlet start(String jad) {
        Phone.start("main.BullMidlet", jad);
        return (BullMidlet) BullMidlet.getInstance();
    }

    static String screen() {
        return ScreenManager.getInstance().getCurrentScreenId();
    }

    static boolean waitScreen(String id) {
        return Phone.waitFor(() -> id.equals(screen()), 30000);
    }

    /** Whether the framework canvas loads, dropping the keys. */
    static boolean loading() {
        try {
            Object canvas = field(EMidlet.class, "canvas").get(EMidlet.getInstance());
            return field(canvas.getClass(), "loading").getBoolean(canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Moves the selection of the shown screen down to the component, once it takes keys, and presses fire on it;
     * returns once fire was handled, or the MIDlet it ended has gone.
     */
    static void choose(String component) {
        Phone.waitFor(() -> !loading(), 30000);
        Focusable target = (Focusable) ((Screen) ScreenManager.getInstance().getScreen(screen())).getComponent(component);
        for (int i = 0; i < 12 && !target.isSelected(); i++) {
            Phone.key(DOWN);
        }
        // fire may end the MIDlet (EXIT, MOREGAMES, SHARE), and with it the display
        DisplayAccess display = Phone.display();
        display.keyPressed(FIRE);
        display.keyReleased(FIRE);
        CountDownLatch handled = new CountDownLatch(1);
        display.getDisplay().callSerially(handled::countDown);
        Phone.waitFor(() -> handled.getCount() == 0 || !(MIDletBridge.getCurrentMIDlet() instanceof BullMidlet), 30000);
    }

    /**
     * The text a label or a button shows.
     */
    static String text(unnamed.Sprite2 component) {
        try {
            Class<?> type = component instanceof unnamed.Button ? unnamed.Button.class : component.getClass();
            java.lang.reflect.Field text = type.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(component);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stores a record in the game's store, as an earlier run of the game leaves it.
     */
    static void store(String name, String value) {
        RecordManager.getInstance().open("JB22");
        RecordManager.getInstance().put(new NameValue(name, value));
        RecordManager.getInstance().close();
    }

    /**
     * The value of a record of the game's store, or null.
     */
    static String record(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore("JB22", true);
        try {
            for (int id = 1; id <= store.getNextRecordID(); id++) {
                try {
                    String record = new String(store.getRecord(id));
                    if (record.startsWith(name + "|")) {
                        return record.substring(name.length() + 1);
                    }
                } catch (javax.microedition.rms.InvalidRecordIDException e) {
                    // deleted record
                }
            }
            return null;
        } finally {
            store.closeRecordStore();
        }
    }
}
