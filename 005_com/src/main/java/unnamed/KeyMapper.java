package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

import com.rennolix.efw.ui.EMidlet;

/**
 * Turns the phone's key codes into the framework's key codes, through the player's key bindings.
 * Digits are 200 to 209, '#' 211, '*' 212, the soft keys -201 and -202, clear -204, the
 * directions 221 to 224 (up, down, left, right), fire 225 and any other key 254. Each key has a
 * name; addItem swaps the codes of two names. The bindings are kept in the record store named
 * after the game id.
 */
public final class KeyMapper {

    private static final String[] NAMES = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "#", "*",
            "SOFT KEY LEFT", "SOFT KEY RIGHT", "DELETE KEY", "UP KEY", "DOWN KEY", "LEFT KEY", "RIGHT KEY",
            "CENTER KEY"};
    private static final int[] CODES = {200, 201, 202, 203, 204, 205, 206, 207, 208, 209, 211, 212, -201, -202,
            -204, 221, 222, 223, 224, 225};
    private static final KeyMapper instance = new KeyMapper();
    private final int[] bound = new int[CODES.length];
    private GameCanvas canvas;

    public static KeyMapper getInstance() {
        return instance;
    }

    /** The canvas whose keys are read; its bindings are loaded, or saved as the defaults. */
    public void attach(GameCanvas canvas) {
        this.canvas = canvas;
        RecordStore.getInstance().setStoreName(Integer.toString(EMidlet.getInstance().getGameId()));
        if (RecordStore.getInstance().getRecords().length == 0) {
            clear();
        } else {
            show();
        }
    }

    public GameCanvas getCanvas() {
        return canvas;
    }

    public int translate(int keyCode) {
        int code = 254;
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            code = 200 + keyCode - Canvas.KEY_NUM0;
        } else if (keyCode == Canvas.KEY_POUND) {
            code = 211;
        } else if (keyCode == Canvas.KEY_STAR) {
            code = 212;
        } else if (keyCode == -6) {
            code = -201;
        } else if (keyCode == -7) {
            code = -202;
        } else if (keyCode == -8) {
            code = -204;
        } else {
            try {
                int action = canvas.getGameAction(keyCode);
                code = action == Canvas.UP ? 221 : action == Canvas.DOWN ? 222 : action == Canvas.LEFT ? 223
                        : action == Canvas.RIGHT ? 224 : action == Canvas.FIRE ? 225 : 254;
            } catch (IllegalArgumentException e) {
                // a key the device does not know
            }
        }
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return bound[i];
            }
        }
        return code;
    }

    /** Swaps the codes of two named keys and saves both. */
    public void addItem(String name, String otherName) {
        int a = indexOf(name);
        int b = indexOf(otherName);
        int code = bound[a];
        bound[a] = bound[b];
        bound[b] = code;
        RecordStore.getInstance().setStoreName(Integer.toString(EMidlet.getInstance().getGameId()));
        RecordStore.getInstance().store(new SettingRecord(NAMES[a], String.valueOf(bound[a])));
        RecordStore.getInstance().store(new SettingRecord(NAMES[b], String.valueOf(bound[b])));
    }

    /** Loads the saved bindings; a key without one keeps its own code. */
    public void show() {
        RecordStore.getInstance().setStoreName(Integer.toString(EMidlet.getInstance().getGameId()));
        for (int i = 0; i < NAMES.length; i++) {
            SettingRecord record = RecordStore.getInstance().load(NAMES[i]);
            bound[i] = record == null ? CODES[i] : Integer.parseInt(record.getValue());
        }
    }

    /** Gives every key its own code again and saves that. */
    public void clear() {
        SettingRecord[] records = new SettingRecord[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            bound[i] = CODES[i];
            records[i] = new SettingRecord(NAMES[i], String.valueOf(CODES[i]));
        }
        RecordStore.getInstance().setStoreName(Integer.toString(EMidlet.getInstance().getGameId()));
        RecordStore.getInstance().write(records);
    }

    private static int indexOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
