package midlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.AdManager;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import standin.GameServer;
import testkit.Phone;
import unnamed.BaseScreen;
import unnamed.MenuItem;
import unnamed.OptionButton;
import unnamed.Panel;
import unnamed.SoundManager;
import unnamed.TextBox;
import unnamed.TextItem;

/** The menu jobs of the farm game, one after another on one run of its MIDlet in demo mode. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FarmMenuTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8106);
        Efw.start("midlet.Volfeid", "volfeid.jad");
        Efw.waitScreen("demointro");
        // the choices a former run stored: sound off, Spanish, loud
        store("sound|1");
        store("language|1");
        store("volume|1");
    }

    private static void store(String record) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(EMidlet.getInstance().getGameRecName(), true);
        store.addRecord(record.getBytes(), 0, record.length());
        store.closeRecordStore();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(0)
    void thePhonePausingAndResumingTheAppBeforeAnyGameKeepsTheScreen() throws Exception {
        MIDletAccess app = MIDletBridge.getMIDletAccess();
        Displayable canvas = Phone.current();
        app.pauseApp();
        app.startApp();
        assertSame(canvas, Phone.current(), "the same canvas, not a new start");
        assertEquals("demointro", Efw.screenId());
    }

    @Test
    @Order(1)
    void startsOnTheDemoIntroThenTheIntroAndTheMainMenu() {
        assertTrue(Efw.waitScreen("demointro"), "the demo intro of the demo mode");
        Efw.tap("play");
        assertEquals("intro", Efw.screenId());
        assertTrue(Efw.waitScreen("mainmenuscreen"), "the intro passes on to the main menu after its delay");
    }

    @Test
    @Order(2)
    void theStoredChoicesAreShownAndInForceWhenTheMenuIsBuilt() {
        assertEquals(1, ((OptionButton) Efw.screen("mainmenuscreen").getComponent("sound")).getSelectedIndex());
        assertFalse(SoundManager.getInstance().isEnabled());
        assertEquals("Jugar", ((MenuItem) Efw.screen("mainmenuscreen").getComponent("play")).getText());
        assertEquals(1, ((OptionButton) Efw.screen("settingsscreen").getComponent("volume")).getSelectedIndex());
        assertTrue(((MenuItem) Efw.screen("mainmenuscreen").getComponent("play")).isFocused());
    }

    @Test
    @Order(3)
    void soundOptionTurnsSoundOnAndOffAndIsStored() {
        Efw.tap("sound");
        assertTrue(SoundManager.getInstance().isEnabled());
        assertEquals("0", Efw.record("sound"));
        Efw.tap("sound");
        assertFalse(SoundManager.getInstance().isEnabled());
        assertEquals("1", Efw.record("sound"));
    }

    @Test
    @Order(4)
    void languageOptionSwitchesTheTexts() {
        Efw.tap("language");
        assertEquals("Play", ((MenuItem) Efw.screen("mainmenuscreen").getComponent("play")).getText());
    }

    @Test
    @Order(5)
    void settingsAreStoredRemovedAndProgressReset() {
        Efw.tap("settings");
        assertTrue(Efw.waitScreen("settingsscreen"));
        Efw.tap("volume");
        assertEquals("2", Efw.record("volume"));
        Efw.tap("default");
        assertNull(Efw.record("volume"));
        assertEquals("Volume setting removed", ((TextItem) Efw.screen("settingsscreen").getComponent("note")).getFontName());
        Efw.tap("reset");
        assertEquals("0", Efw.record("LevelStatusMeadow"), "every level back to not played");
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(6)
    void highScoreIsSubmittedToTheServerAndTheTopListShown() {
        Efw.tap("scores");
        assertTrue(Efw.waitScreen("scorescreen"));
        TextBox name = (TextBox) Efw.screen("scorescreen").getComponent("name");
        for (int i = 0; i < 5 && !name.isFocused(); i++) {
            Phone.key(-2);
        }
        Phone.key(-5); // starts typing
        Phone.key(-5); // A
        Phone.key(-4);
        Phone.key(-5); // B
        Phone.key(-3);
        Phone.key(-3);
        Phone.key(-5); // OK
        assertEquals("AB", name.getText());
        Efw.tap("submit");
        TextItem result = (TextItem) Efw.screen("scorescreen").getComponent("result");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(result.getFontName()), 30000), result.getFontName());
        assertTrue(server.submissions.get(0).startsWith("en="), "the payload goes encrypted");
        assertEquals("AB:0", Efw.record("HighScore"));
        Efw.tap("top");
        assertTrue(Phone.waitFor(() -> result.getFontName().startsWith("1. submission #1"), 30000), result.getFontName());
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(7)
    void buyBySmsFailsAndTheGameStaysInDemo() {
        Efw.tap("buy");
        assertTrue(Efw.waitScreen("activationscreen"));
        assertTrue(((MenuItem) Efw.screen("activationscreen").getComponent("continue")).isFocused(),
                "the continue button takes the focus when the screen is shown");
        Phone.key(-5);
        assertTrue(Efw.waitScreen("activatedscreen"), "the result screen");
        assertNull(Efw.record("Mode"));
        assertEquals(0, AdManager.getInstance().getAdType());
        Efw.tap("startgame");
        assertTrue(Efw.waitScreen("activationscreen"), "a failed purchase goes back to the activation screen");
    }

    @Test
    @Order(8)
    void quitEndsTheMidlet() {
        Efw.tap("quit");
        assertTrue(Phone.waitFor(Efw::destroyed, 30000));
    }

    @Test
    @Order(9)
    void aGridWithFewerWidgetsThanCellsIsLaidOut() {
        BaseScreen grid = new BaseScreen("grid");
        Panel cells = new Panel();
        cells.setLayoutType(11);
        cells.setBounds(0, 0, 200, 100);
        cells.setRows(2);
        cells.setColumns(2);
        grid.setLayout(cells);
        for (int i = 0; i < 3; i++) {
            grid.addComponent(new MenuItem("cell" + i));
        }
        grid.paint(Image.createImage(200, 100).getGraphics());
        assertEquals(50, grid.getComponent("cell2").getY(), "the third widget opens the second row");
    }
}
