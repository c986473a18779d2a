package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.manager.GameModeHandler;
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

/** The menu jobs of the 016 game, one after another on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8116);
        Phone.start("com.MainMidlet", "manghost.jad");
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
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        assertEquals("Best Score: 0", ((Label) Efw.screen("mainmenuscreen").getChild("bestlabel")).getText());
    }

    @Test
    @Order(2)
    void languageOptionSwitchesTheTexts() {
        Efw.tap("language");
        assertEquals("Jugar", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
        Efw.tap("language");
        assertEquals("Play", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
    }

    @Test
    @Order(3)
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
        assertEquals("A:0", Efw.record("HighScore"));
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(4)
    void buyBySmsFailsAndTheGameStaysInDemo() {
        Efw.tap("buy");
        assertTrue(Efw.waitScreen("activationscreen"));
        Efw.tap("continue");
        assertTrue(Efw.waitScreen("activatedscreen"));
        assertEquals(null, Efw.record("Mode"));
        assertEquals(0, GameModeHandler.getInstance().getMode());
        Efw.tap("startgame");
        assertTrue(Efw.waitScreen("activationscreen"), "a failed purchase goes back to the activation screen");
    }

    @Test
    @Order(5)
    void quitEndsTheMidlet() {
        Efw.tap("quit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
    }
}
