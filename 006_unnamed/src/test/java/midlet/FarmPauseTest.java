package midlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.AdItem;
import com.rennolix.efw.manager.AdManager;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;
import unnamed.Widget;

/** Pausing the farm game, its pause menu with the ads, and leaving it from there. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FarmPauseTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8106);
        Efw.start("midlet.Volfeid", "volfeid.jad");
        Efw.waitScreen("demointro");
        Efw.tap("play");
        Efw.waitScreen("mainmenuscreen");
        Farm.playFirstLevel();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(0)
    void thePhonePausingAndResumingTheAppGoesOnWithTheGame() throws Exception {
        MIDletAccess app = MIDletBridge.getMIDletAccess();
        app.pauseApp();
        assertTrue(EMidlet.getInstance().isGamePaused());
        app.startApp();
        assertFalse(EMidlet.getInstance().isGamePaused(), "the game goes on, not started anew");
        int column = Farm.column();
        Farm.walkUntil(Farm.LEFT, () -> Farm.column() < column);
        assertTrue(Farm.column() < column, "the farmer walks again, along the fence");
        Phone.key('#');
        app.pauseApp();
        app.startApp();
        assertTrue(EMidlet.getInstance().isGamePaused(), "a game paused on its pause menu stays paused");
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("resume");
    }

    @Test
    @Order(1)
    void hashPausesTheGameOnThePauseMenuAndResumeGoesOn() {
        Phone.key('#');
        assertTrue(EMidlet.getInstance().isGamePaused());
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("resume");
        assertFalse(EMidlet.getInstance().isGamePaused());
        int row = Farm.row();
        Farm.walkUntil(Farm.UP, () -> Farm.row() < row);
        assertTrue(Farm.row() < row, "the farmer walks again");
    }

    @Test
    @Order(2)
    void thePauseMenuShowsTheAdsOfTheAdServer() {
        Phone.key('#');
        Efw.waitScreen("pausemenuscreen");
        Widget panel = Efw.screen("pausemenuscreen").getComponent("ad");
        assertTrue(Phone.waitFor(() -> {
            Image screen = Phone.screen();
            for (int x = panel.getX() + 2; x < panel.getX() + panel.getWidth() - 2; x++) {
                if (Phone.pixel(screen, x, panel.getY() + panel.getHeight() / 2) != 0) {
                    return true;
                }
            }
            return false;
        }, 30000), "a text or an image in the black panel");
        AdItem ad = AdManager.getInstance().nextAd();
        assertTrue(ad != null && ad.getLink().startsWith("http://127.0.0.1:8106/"), String.valueOf(ad));
    }

    @Test
    @Order(3)
    void exitFromThePauseMenuSavesTheProgressAndEnds() {
        Efw.tap("exit");
        assertTrue(Phone.waitFor(Efw::destroyed, 30000));
        assertEquals("2", Efw.record("LevelStatusOrchard"));
    }
}
