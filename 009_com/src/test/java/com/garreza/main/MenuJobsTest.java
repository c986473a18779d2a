package com.garreza.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;
import unnamed.KeyMapperProvider;

/** The menu jobs of the mermaid game, one after another on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuJobsTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8109);
        Phone.start("com.garreza.main.UnderWaterBeauty", "underwater.jad");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void startsThroughTheLoadingBarAndTheIntroToTheMainMenu() {
        assertTrue(Phone.waitFor(() -> "intro".equals(Menus.current()), 15000));
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertEquals(100, Menus.loadingBar());
    }

    @Test
    @Order(2)
    void soundOptionTurnsSoundOffAndStoresIt() {
        Menus.fire("options");
        assertTrue(Menus.waitScreen("menu"));
        Menus.fire("sound");
        assertEquals("Sound off", Menus.text("menu", "sound"));
        assertEquals("1", Menus.setting("sound"));
    }

    @Test
    @Order(3)
    void volumeOptionStepsToHigh() {
        Menus.fire("volume");
        assertEquals("Volume high", Menus.text("menu", "volume"));
    }

    @Test
    @Order(4)
    void languageOptionSwitchesTheTexts() {
        Menus.fire("language");
        Menus.fire("language");
        assertEquals("Spielen", Menus.text("mainmenuscreen", "play"));
        Menus.fire("language");
        assertEquals("Play", Menus.text("mainmenuscreen", "play"));
    }

    @Test
    @Order(5)
    void keyRedefinitionGivesUpToTheKeyTwoAndBack() {
        Menus.fire("keys");
        assertTrue(Menus.waitScreen("keys"));
        Menus.fire("up");
        Phone.key('2');
        assertEquals("2", Menus.text("keys", "up"));
        Menus.fire("save");
        assertTrue(Menus.waitScreen("menu"));
        assertEquals(221, KeyMapperProvider.getInstance().getKeyMapper().normalizeKey('2'));
        Menus.fire("keys");
        Menus.fire("default");
        assertEquals("UP KEY", Menus.text("keys", "up"));
        assertEquals(202, KeyMapperProvider.getInstance().getKeyMapper().normalizeKey('2'));
    }

    @Test
    @Order(6)
    void highScoreIsSubmittedAndTheTopListShown() {
        Menus.fire("back");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.fire("scores");
        assertTrue(Menus.waitScreen("scores"));
        Menus.fire("name");
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-5);
        Phone.key(-3);
        Phone.key(-3);
        Phone.key(-5);
        Menus.fire("submit");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(Menus.text("scores", "result")), 10000));
        assertTrue(server.submissions.get(0).startsWith("en="));
        Menus.fire("top");
        assertTrue(Phone.waitFor(() -> Menus.text("scores", "result").startsWith("1. submission"), 10000));
    }

    @Test
    @Order(7)
    void videoScreenShowsAndAKeyLeavesIt() {
        Menus.fire("back");
        Menus.fire("video");
        assertTrue(Menus.waitScreen("video"));
        Phone.key(-5);
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(8)
    void adsComeFromTheAdServerAndAClickOpensTheirLink() {
        Menus.fire("scores");
        assertTrue(Phone.waitFor(() -> Menus.nextAdLink() != null, 10000));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/more", Menus.nextAdLink());
        Menus.fire("ad");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 10000));
        assertEquals("http://127.0.0.1:8109/more", Phone.platformRequests.get(0));
    }
}
