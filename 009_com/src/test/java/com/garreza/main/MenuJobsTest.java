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
        assertTrue(Phone.waitFor(() -> "intro".equals(Menus.screen()), 30000));
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        // The bar shows the share of the images in, as the loading canvas samples it while it loads: all of them
        // once loaded.
        Menus.loading(true);
        assertTrue(Phone.waitFor(() -> Menus.registered("loading") && Menus.loadingBar() == 100, 20000));
        Menus.loading(false);
    }

    @Test
    @Order(2)
    void soundOptionTurnsSoundOffAndStoresIt() {
        Menus.press("options");
        assertTrue(Menus.waitScreen("menu"));
        Menus.soundTurnsOffAndIsStored();
    }

    @Test
    @Order(3)
    void volumeOptionStepsToHigh() {
        Menus.press("volume");
        assertEquals("Volume high", Menus.text("menu", "volume"));
    }

    @Test
    @Order(4)
    void languageOptionSwitchesTheTexts() {
        Menus.press("language");
        Menus.press("language");
        assertEquals("Spielen", Menus.text("mainmenuscreen", "play"));
        Menus.press("language");
        assertEquals("Play", Menus.text("mainmenuscreen", "play"));
    }

    @Test
    @Order(5)
    void keyRedefinitionGivesUpToTheKeyTwoAndBack() {
        Menus.press("keys");
        assertTrue(Menus.waitScreen("keys"));
        Menus.press("up");
        Phone.key('2');
        assertEquals("2", Menus.text("keys", "up"));
        Menus.press("save");
        assertTrue(Menus.waitScreen("menu"));
        assertEquals(221, KeyMapperProvider.getInstance().getKeyMapper().normalizeKey('2'));
        Menus.press("keys");
        Menus.press("default");
        assertEquals("UP KEY", Menus.text("keys", "up"));
        assertEquals(202, KeyMapperProvider.getInstance().getKeyMapper().normalizeKey('2'));
    }

    @Test
    @Order(6)
    void highScoreIsSubmittedAndTheTopListShown() {
        Menus.press("back");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("scores");
        assertTrue(Menus.waitScreen("scores"));
        Menus.scoreIsSubmittedAndTheTopListShown(server);
    }

    @Test
    @Order(7)
    void videoScreenShowsAndAKeyLeavesIt() {
        Menus.press("back");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("video");
        assertTrue(Menus.waitScreen("video"));
        Phone.key(-5);
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(8)
    void adsComeFromTheAdServerAndAClickOpensTheirLink() {
        Menus.press("scores");
        assertTrue(Menus.waitScreen("scores"));
        Menus.adComesFrom(server);
        Menus.press("ad");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 20000));
        assertEquals("http://127.0.0.1:8109/more", Phone.platformRequests.get(0));
    }
}
