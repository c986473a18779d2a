package com.rennolix.efw.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.Label;
import com.rennolix.efw.ui.TextBox;

import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/**
 * The framework's menu jobs as a program's main menu offers them (buttons "play", "sound", "language", "scores",
 * "buy"), one after another on one run of its MIDlet in its demo mode. A program's test class names its MIDlet,
 * .jad, server port and device; jobs its menu does not offer are skipped.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public abstract class MenuJobs {

    private final String midlet;
    private final String jad;
    private final int port;
    private final String[] device;
    protected GameServer server;

    protected MenuJobs(String midlet, String jad, int port, String... device) {
        this.midlet = midlet;
        this.jad = jad;
        this.port = port;
        this.device = device;
    }

    @BeforeAll
    void start() throws IOException {
        server = new GameServer(port);
        Phone.start(midlet, jad, device);
    }

    @AfterAll
    void stop() {
        server.stop();
    }

    static void offered(String id) {
        Assumptions.assumeTrue(Efw.screen("mainmenuscreen").getChild(id) != null, "the menu offers no " + id);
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
        offered("sound");
        Efw.tap("sound");
        assertFalse(SoundHandler.getInstance().isEnabled());
        assertEquals("1", Efw.record("sound"));
        Efw.tap("sound");
        assertTrue(SoundHandler.getInstance().isEnabled());
        assertEquals("0", Efw.record("sound"));
    }

    @Test
    @Order(3)
    void languageOptionSwitchesTheTexts() {
        offered("language");
        Efw.tap("language");
        assertEquals("Jugar", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
        Efw.tap("language");
        assertEquals("Play", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
    }

    @Test
    @Order(4)
    void highScoreIsSubmittedAndTheTopListShown() {
        offered("scores");
        Efw.tap("scores");
        assertTrue(Efw.waitScreen("scorescreen"));
        Efw.tap("name");
        Phone.key(-5); // A
        Phone.key(-4);
        Phone.key(-5); // B
        assertEquals("AB", ((TextBox) Efw.screen("scorescreen").getChild("name")).getText());
        Efw.tap("submit");
        Label result = (Label) Efw.screen("scorescreen").getChild("result");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(result.getText()), 30000), result.getText());
        assertTrue(server.submissions.get(0).startsWith("en="), "the payload goes encrypted");
        assertEquals("AB:" + LevelHolder.getInstance().getBestTotalScore(), Efw.record("HighScore"));
        Efw.tap("top");
        assertTrue(Phone.waitFor(() -> result.getText().startsWith("1. submission #1"), 30000), result.getText());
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
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
    }
}
