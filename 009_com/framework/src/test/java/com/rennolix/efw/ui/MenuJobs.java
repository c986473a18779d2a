package com.rennolix.efw.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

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
 * The framework's menu jobs as a program's main menu offers them (buttons "sound", "scores", "more"), with the ad and
 * score server, one after another on one run of its MIDlet, ending on more games. A program's test class names its
 * MIDlet, .jad, server port and game id, and may add jobs of its own between (orders 10 to 99).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public abstract class MenuJobs {

    private final String midletClass;
    private final String jad;
    private final int port;
    private final int gameId;
    protected GameServer server;
    protected MIDlet midlet;

    protected MenuJobs(String midletClass, String jad, int port, int gameId) {
        this.midletClass = midletClass;
        this.jad = jad;
        this.port = port;
        this.gameId = gameId;
    }

    @BeforeAll
    void start() throws IOException {
        server = new GameServer(port);
        midlet = Phone.start(midletClass, jad);
    }

    @AfterAll
    void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void startsThroughTheIntroToTheMainMenu() {
        assertTrue(Phone.waitFor(() -> "intro".equals(Menus.screen()), 30000));
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void soundOptionTurnsTheSoundOffAndStoresIt() {
        Assumptions.assumeTrue(Menus.widget("mainmenuscreen", "sound") != null, "the menu offers no sound option");
        Menus.soundTurnsOffAndIsStored();
    }

    @Test
    @Order(3)
    void theScoresScreenShowsAnAdOfTheAdServerSubmitsAScoreAndShowsTheTopList() {
        Menus.press("scores");
        assertTrue(Menus.waitScreen("scores"));
        Menus.adComesFrom(server);
        Menus.scoreIsSubmittedAndTheTopListShown(server);
        Menus.press("back");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(100)
    void moreGamesOpensTheGamesPageAndEnds() {
        Menus.moreGamesOpensTheGamesPageAndEnds(midlet, gameId);
    }
}
