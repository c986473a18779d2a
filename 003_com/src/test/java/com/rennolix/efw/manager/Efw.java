package com.rennolix.efw.manager;

import com.rennolix.efw.ui.Component;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import testkit.Phone;

/**
 * Test helper for the programs on this framework: what the framework shows, and taps on its
 * components as a user's finger would.
 */
public final class Efw {

    private Efw() {
    }

    public static String screenId() {
        return ScreenHolder.getInstance().getActiveScreenId();
    }

    public static Screen screen(String id) {
        return (Screen) ScreenHolder.getInstance().getScreen(id);
    }

    /** Waits until the screen is shown, laid out by its first frames, and nothing loads. */
    public static boolean waitScreen(String id) {
        boolean shown = Phone.waitFor(() -> id.equals(screenId()) && !EMidlet.getInstance().canvas.loading, 10000);
        Phone.sleep(3 * InternalCanvas.MENU_REFRESH_PERIOD);
        return shown;
    }

    /** Waits until a level of the game is loaded and running. */
    public static boolean waitGame() {
        return Phone.waitFor(() -> {
            EMidlet midlet = EMidlet.getInstance();
            return midlet.canvas.state == InternalCanvas.GAME && !midlet.canvas.loading && !midlet.isGamePaused();
        }, 10000);
    }

    /** Whether the framework canvas runs: false once the MIDlet was destroyed. */
    public static boolean running() {
        return EMidlet.getInstance().canvas.running;
    }

    public static boolean gamePaused() {
        return EMidlet.getInstance().isGamePaused();
    }

    /**
     * The value stored under the key in the game's record store, read with a store of its own; null
     * when there is none.
     */
    public static String record(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(EMidlet.getInstance().getGameRecName(), true);
            try {
                RecordEnumeration records = store.enumerateRecords(null, null, false);
                while (records.hasNextElement()) {
                    String record = new String(records.nextRecord());
                    if (record.startsWith(key + "|")) {
                        return record.substring(key.length() + 1);
                    }
                }
                return null;
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the middle of the component of the screen shown. */
    public static void tap(String componentId) {
        Component c = screen(screenId()).getChild(componentId);
        InternalCanvas canvas = EMidlet.getInstance().canvas;
        Phone.tap(canvas.screenOffsetX + c.getX() + c.getWidth() / 2, canvas.screenOffsetY + c.getY() + c.getHeight() / 2);
    }
}
