package com.rennolix.efw.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

import standin.GameServer;
import testkit.Phone;
import unnamed.KeyValueRecord;

/**
 * Test helper for the programs on this framework (009, 010, 011, 014, 021): its screens and widgets, its loops,
 * the fields of the game screen, its stores, and the menu jobs that take the same path in every program.
 */
public final class Menus {

    private Menus() {
    }

    public static String screen() {
        return ScreenManager.getInstance().getCurrentName();
    }

    public static boolean registered(String name) {
        return ScreenManager.getInstance().getScreen(name) != null;
    }

    /** Waits until the named screen shows on the menu canvas and the loading has ended. */
    public static boolean waitScreen(String name) {
        return Phone.waitFor(() -> name.equals(screen()) && EMidlet.getInstance().loadingCanvas != null
                && !EMidlet.getInstance().loadingCanvas.loading && Phone.current() == EMidlet.getInstance().loadingCanvas, 30000);
    }

    public static Widget widget(String screen, String name) {
        return ((ComponentPanel) ScreenManager.getInstance().getScreen(screen)).getComponent(name);
    }

    /** Focuses the named widget of the named screen (the pause screen, say) and presses fire on it. */
    public static void press(String screen, String widget) {
        ComponentPanel panel = (ComponentPanel) ScreenManager.getInstance().getScreen(screen);
        for (int i = 0; i < panel.getComponentCount(); i++) {
            if (panel.getComponentAt(i).label.equals(widget)) {
                panel.focusIndex = i;
            }
        }
        // The display is held, as the press may end the MIDlet before the release is sent.
        org.microemu.DisplayAccess display = Phone.display();
        display.keyPressed(-5);
        display.keyReleased(-5);
        Phone.settle();
    }

    public static void press(String widget) {
        press(screen(), widget);
    }

    public static String text(String screen, String name) {
        Widget w = widget(screen, name);
        return w instanceof TextArea ? ((TextArea) w).getText() : ((LabelItem) w).getText();
    }

    /** The text of a message box screen. */
    public static String messageText(String screen) throws ReflectiveOperationException {
        Field text = ChoiceDialog.class.getDeclaredField("textArea");
        text.setAccessible(true);
        return ((TextArea) text.get(ScreenManager.getInstance().getScreen(screen))).getText();
    }

    /**
     * The game canvas shows and runs, and has the keys: the start of the game unpauses the menu canvas
     * last, once the key mapper holds every key.
     */
    public static boolean playing() {
        EMidlet midlet = EMidlet.getInstance();
        return midlet.ticker != null && Phone.current() == midlet.ticker && midlet.gameLoop != null
                && !midlet.gameLoop.isPaused() && !midlet.loadingCanvas.paused;
    }

    public static boolean paused() {
        return EMidlet.getInstance().gameLoop.isPaused();
    }

    /**
     * Ends the game's tick loop, and its paint loop too unless told to keep painting, and returns once their
     * threads have ended: then the test ticks (and paints) the game itself; keys still reach the game.
     */
    public static void holdLoops(boolean keepPainting) {
        EMidlet.getInstance().gameLoop.stop();
        EMidlet.getInstance().ticker.running = keepPainting;
        assertTrue(Phone.waitFor(() -> !running(GameLoop.class) && (keepPainting || !running(MainCanvas.class)), 30000),
                "the game's loops end");
        Phone.settle();
    }

    private static boolean running(Class<?> loop) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(loop.getName()) && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Ticks the game screen as its tick loop would; the loops are held. */
    public static void tick(int times) {
        for (int i = 0; i < times; i++) {
            EMidlet.getInstance().getUserCanvas().onTick();
        }
    }

    /** Ticks the game screen until the condition holds, at most that many ticks; whether it held. */
    public static boolean tickUntil(BooleanSupplier condition, int most) {
        for (int i = 0; i < most && !condition.getAsBoolean(); i++) {
            tick(1);
        }
        return condition.getAsBoolean();
    }

    /** A field of the game screen (the user canvas), whatever its visibility. */
    public static Object field(String name) {
        Object canvas = EMidlet.getInstance().getUserCanvas();
        try {
            Field f = canvas.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int number(String name) {
        return ((Integer) field(name)).intValue();
    }

    public static boolean flag(String name) {
        return ((Boolean) field(name)).booleanValue();
    }

    public static int loadingBar() {
        return ((ProgressBar) widget("loading", "loading_bar")).getValue();
    }

    /** Shows the loading screen again, or ends it, as the start of a load and its end do. */
    public static void loading(boolean loading) {
        EMidlet.getInstance().loadingCanvas.loading = loading;
    }

    public static String setting(String name) {
        KeyValueRecord record = EMidlet.getInstance().getSettings().get(name);
        return record == null ? null : record.getValue();
    }

    /** The value stored under the name in the record store, or null. */
    public static String stored(String store, String name) {
        return Phone.record(store, name);
    }

    public static int demoSecondsLeft() {
        return AdCache.getInstance().getRemainingCount();
    }

    /** The licence mode a new start of the game would read (the stored purchase, then the .jad). */
    public static int licenceModeAtStart() {
        return new AdCache().getMode();
    }

    /** The text or link of the ad the ad cache hands out next, once one has come in. */
    public static String nextAdLink() {
        AdItem ad = AdCache.getInstance().nextAd();
        return ad == null ? null : ad.getLink();
    }

    /** The sound option of the screen shown turns the sound off and stores that in the settings. */
    public static void soundTurnsOffAndIsStored() {
        String screen = screen();
        press("sound");
        assertEquals("Sound off", text(screen, "sound"));
        assertEquals("1", setting("sound"));
    }

    /** The ad of the ad server comes in on the screen shown. */
    public static void adComesFrom(GameServer server) {
        String link = "http://127.0.0.1:" + server.getPort() + "/more";
        assertTrue(Phone.waitFor(() -> link.equals(nextAdLink()), 20000), "the ad " + link);
    }

    /** On the scores screen, a name picked (AB) is sent to the score server, then the top list shows. */
    public static void scoreIsSubmittedAndTheTopListShown(GameServer server) {
        press("scores", "name");
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-5);
        Phone.key(-3);
        Phone.key(-3);
        Phone.key(-5);
        press("scores", "submit");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(text("scores", "result")), 20000));
        assertTrue(server.submissions.get(0).startsWith("en="), "the score goes encrypted");
        press("scores", "top");
        assertTrue(Phone.waitFor(() -> text("scores", "result").startsWith("1. submission"), 20000));
    }

    /** More games opens the producer's games page with the game's ids, and ends the MIDlet. */
    public static void moreGamesOpensTheGamesPageAndEnds(MIDlet midlet, int gameId) {
        press("more");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 20000));
        assertEquals("http://games.example/?linksource=moregames&vj=1.0&vg=1.0&id=" + gameId + "&gameid=" + gameId
                + "&p=null&u=null&producer=acme", Phone.platformRequests.get(0));
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 20000));
    }

    /**
     * From the screen shown, buy: the SMS fails, as every SMS does unpaid; the result screen says so, nothing is
     * stored, the game stays a demo, and its key leads back to the activation screen.
     */
    public static void buyingBySmsFailsUnpaid() throws ReflectiveOperationException {
        press("buy");
        assertTrue(waitScreen("activationscreen"));
        press("continue");
        assertTrue(waitScreen("activatedscreen"));
        assertEquals("Message delivery failed. Please try again later.", messageText("activatedscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        assertNull(stored(EMidlet.getInstance().getGameRecName(), "Mode"));
        Phone.key(-5);
        assertTrue(waitScreen("activationscreen"));
    }

    /** The demo countdown, run down to its last second, ends on the demo screen. */
    public static void demoCountdownEndsOnTheDemoScreen() {
        while (AdCache.remainingOf(AdCache.getInstance()) > 1) {
            AdCache.decrementRemaining(AdCache.getInstance());
        }
        assertTrue(waitScreen("demo"));
    }
}
