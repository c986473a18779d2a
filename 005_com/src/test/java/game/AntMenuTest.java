package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Ui;

import javax.microedition.lcdui.Displayable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;
import unnamed.RecordStore;
import unnamed.SoundManager;

/** The menu jobs of the 005 game, one after another on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AntMenuTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = Ui.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void startsThroughLoadingAndIntroOnTheMainMenu() {
        assertTrue(Ui.waitScreen("intro"), "the intro after the loading bar");
        assertEquals("The ant and the quake", Ui.text("intro", "title"));
        assertTrue(Ui.waitScreen("mainmenuscreen"), "the intro times out into the main menu");
        assertEquals("Play", Ui.text("mainmenuscreen", "play"));
    }

    @Test
    @Order(2)
    void soundOptionTurnsSoundOffAndOn() {
        Ui.tap("settings");
        assertTrue(Ui.waitScreen("settings"));
        assertEquals(1, Ui.selected("settings", "sound"), "the option shows the sound state: on");
        assertEquals("Sound on", Ui.text("settings", "sound"));
        Ui.tap("sound");
        assertTrue(Phone.waitFor(() -> !SoundManager.getInstance().isSoundEnabled(), 30000));
        Ui.tap("sound");
        assertTrue(Phone.waitFor(() -> SoundManager.getInstance().isSoundEnabled(), 30000));
    }

    @Test
    @Order(3)
    void volumeOptionSetsTheVolumeAndKeepsTheSetting() {
        Ui.tap("volume");
        assertTrue(Phone.waitFor(() -> "1".equals(Ui.setting("volume")), 30000));
        assertEquals(100, SoundManager.getInstance().getVolume());
        Ui.tap("volume");
        assertTrue(Phone.waitFor(() -> "2".equals(Ui.setting("volume")), 30000));
        assertEquals(33, SoundManager.getInstance().getVolume());
    }

    @Test
    @Order(4)
    void languageOptionSwitchesEveryText() {
        Ui.tap("language");
        assertTrue(Phone.waitFor(() -> "Geri".equals(Ui.text("settings", "back")), 30000));
        assertEquals("Oyna", Ui.text("mainmenuscreen", "play"));
        assertEquals("Dil Türkçe", Ui.text("settings", "language"));
        Ui.tap("language");
        assertTrue(Phone.waitFor(() -> "Back".equals(Ui.text("settings", "back")), 30000));
        Ui.tap("back");
        assertTrue(Ui.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(5)
    void highScoreIsSubmittedAndTheTopListShown() {
        Ui.tap("scores");
        assertTrue(Ui.waitScreen("scores"));
        Ui.tap("name");
        Phone.key(-5); // A
        Phone.key(-4);
        Phone.key(-5); // B
        Phone.key(-3);
        Phone.key(-3); // back past A to OK
        Phone.key(-5);
        assertTrue(Phone.waitFor(() -> "AB".equals(((com.rennolix.efw.ui.TextEntry) Ui.widget("scores", "name")).getText()), 30000));
        Ui.tap("submit");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(Ui.text("scores", "result")), 30000),
                Ui.text("scores", "result"));
        assertTrue(server.submissions.get(0).startsWith("en="), "the payload goes encrypted");
        assertEquals("AB:0", RecordStore.getInstance().load("highScore").getValue());
        Ui.tap("top");
        assertTrue(Phone.waitFor(() -> Ui.text("scores", "result").startsWith("1. submission"), 30000),
                Ui.text("scores", "result"));
        Ui.tap("back");
        assertTrue(Ui.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(5)
    void anInterruptionAtTheMenuKeepsTheMenu() {
        assertTrue(Ui.waitScreen("mainmenuscreen"));
        Displayable canvas = Phone.current();
        EMidlet.getInstance().pauseApp();
        EMidlet.getInstance().startApp();
        assertSame(canvas, Phone.current());
        assertEquals("mainmenuscreen", Ui.current());
    }

    @Test
    @Order(6)
    void adOfTheStandInServerShowsAndOpensItsLink() {
        assertTrue(Phone.waitFor(() -> {
            Phone.key(-2); // down to the ad once it is in
            return "ad".equals(Ui.focused("mainmenuscreen"));
        }, 30000), "the ad takes the focus once it has come");
        Phone.display().keyPressed(-5); // the click ends the game

        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 30000));
        assertTrue(Phone.platformRequests.get(0).startsWith("http://127.0.0.1:8105/more"), Phone.platformRequests.get(0));
    }
}
