package com.rennolix.efw.manager;

import java.lang.reflect.Proxy;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import testkit.Phone;
import unnamed.BaseScreen;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;
import unnamed.Widget;

/**
 * Test helper for the programs on 006's framework: what the framework shows, and taps on its
 * widgets as a user's finger would.
 */
public final class Efw {

    private Efw() {
    }

    public static String screenId() {
        return ScreenManager.getInstance().getCurrentScreenId();
    }

    public static BaseScreen screen(String id) {
        return (BaseScreen) ScreenManager.getInstance().getScreen(id);
    }

    private static MainCanvas canvas() {
        return EMidlet.getInstance().gameCanvas;
    }

    /** Waits until the screen is shown and nothing loads, then for a few frames. */
    public static boolean waitScreen(String id) {
        boolean shown = Phone.waitFor(() -> id.equals(screenId()) && !canvas().loading, 10000);
        Phone.sleep(150);
        return shown;
    }

    /** Waits until a level is loaded and the game runs. */
    public static boolean waitGame() {
        return Phone.waitFor(() -> !canvas().loading && !EMidlet.getInstance().isGamePaused(), 10000);
    }

    /** Whether the framework has a game running: false before START and once it was left. */
    public static boolean gameRunning() {
        return EMidlet.getInstance().gameEngine != null;
    }

    private static volatile boolean destroyed;

    /** Starts the MIDlet as Phone does, noting when it tells the emulator that it has ended. */
    public static void start(String midletClass, String jad) {
        Phone.start(midletClass, jad);
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Efw.class.getClassLoader(),
                new Class<?>[] {MicroEmulator.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("notifyDestroyed")) {
                        destroyed = true;
                    }
                    return method.invoke(host, arguments);
                }));
    }

    /** Whether the MIDlet has told the emulator that it has ended. */
    public static boolean destroyed() {
        return destroyed;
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

    /** Taps the middle of the widget of the screen shown. */
    public static void tap(String widgetId) {
        Widget w = screen(screenId()).getComponent(widgetId);
        ScreenInfo info = ScreenInfo.getInstance();
        Phone.tap((info.getScreenWidth() - info.getWidth()) / 2 + w.getX() + w.getWidth() / 2,
                (info.getScreenHeight() - info.getHeight()) / 2 + w.getY() + w.getHeight() / 2);
    }
}
