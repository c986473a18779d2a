package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.manager.GameModeHandler;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.Label;
import com.rennolix.efw.ui.TextBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** The menu jobs of the raft game, one after another on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RaftMenuTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8104);
        Phone.start("main.Midlet", "raft.jad");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void startsOnTheDemoIntroThenTheMainMenu() {
        assertTrue(Efw.waitScreen("demointro"), "the demo intro of the demo mode");
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"), "the intro passes on to the main menu");
    }

    @Test
    @Order(2)
    void soundOptionTurnsSoundOffAndOnAndIsStored() {
        Efw.tap("sound");
        assertFalse(SoundHandler.getInstance().isEnabled());
        assertEquals("1", Efw.record("sound"));
        Efw.tap("sound");
        assertTrue(SoundHandler.getInstance().isEnabled());
    }

    @Test
    @Order(3)
    void languageOptionSwitchesTheMenuAndTheGameTexts() {
        Efw.tap("language");
        assertEquals("Jugar", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
        assertEquals(" nivel", LocalizationSupport.getMessage("lvl"));
        Efw.tap("language");
        assertEquals("Level complete!", LocalizationSupport.getMessage("levelComplete"));
    }

    @Test
    @Order(4)
    void highScoreIsSubmittedAndTheTopListShown() {
        Efw.tap("scores");
        assertTrue(Efw.waitScreen("scorescreen"));
        Efw.tap("name");
        Phone.key(-5); // A
        assertEquals("A", ((TextBox) Efw.screen("scorescreen").getChild("name")).getText());
        Efw.tap("submit");
        Label result = (Label) Efw.screen("scorescreen").getChild("result");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(result.getText()), 5000), result.getText());
        Efw.tap("top");
        assertTrue(Phone.waitFor(() -> result.getText().startsWith("1. submission #1"), 5000), result.getText());
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(5)
    void buyBySmsFailsAndTheGameStaysInDemo() {
        Efw.tap("buy");
        assertTrue(Efw.waitScreen("activationscreen"));
        Efw.tap("continue");
        assertTrue(Efw.waitScreen("activatedscreen"), "the result screen");
        assertEquals(null, Efw.record("Mode"));
        assertEquals(0, GameModeHandler.getInstance().getMode());
        Efw.tap("startgame");
        assertTrue(Efw.waitScreen("activationscreen"), "a failed purchase goes back to the activation screen");
    }

    @Test
    @Order(6)
    void quitEndsTheMidlet() {
        Efw.tap("quit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
    }
}
