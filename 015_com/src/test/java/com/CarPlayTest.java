package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** The level list, a layout played to the exit, its score, pause and the way back, on one run of the MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CarPlayTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8115);
        Cars.startToMenu();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static int listed() {
        return (Integer) Cars.field(LevelSelectScreen.class, "currentLevel");
    }

    @Test
    @Order(1)
    void theLevelListOpensOnlyTheOpenLevels() throws Exception {
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel(), "play opens the level list");
        Cars.listKey(-2);
        assertEquals(2, listed(), "down selects level 2");
        Cars.listKey(-5);
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel(), "level 2 is locked");
        Cars.listKey(-1);
        assertEquals(1, listed());
        Cars.listKey(-5);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1, 30000));
        assertTrue(Efw.waitGame());
        assertEquals(2, CarPuzzleScreen.cars.size(), "layout 1: the car and one locker");
    }

    @Test
    @Order(2)
    void theFirstLayoutIsPlayedToTheExit() throws Exception {
        BlockMover car = Cars.block(0);
        BlockMover locker = Cars.block(1);
        assertEquals(96, locker.getHeight(), "a locker of three tiles stands in the car's way");
        for (int i = 0; i < 4; i++) {
            Cars.key(-4);
        }
        Cars.key(-5);
        assertTrue(CarPuzzleScreen.moveLocked, "fire holds the locker under the cursor");
        Cars.key(-2);
        Cars.key(-2);
        assertEquals(4 * 32, locker.getY(), "it went down two tiles");
        Cars.key(-5);
        for (int i = 0; i < 4; i++) {
            Cars.key(-3);
        }
        Cars.key(-1);
        Cars.key(-5);
        for (int i = 0; i < 4; i++) {
            Cars.key(-4);
        }
        assertEquals(4 * 32, car.getX());
        assertFalse(CarPuzzleScreen.finished);
        Cars.key(-4);
        assertTrue(CarPuzzleScreen.finished, "the car leaves on the exit tile");
        assertTrue(Phone.waitFor(() -> car.getX() >= Cars.game().getWidth(), 30000), "and drives out of the screen");
    }

    @Test
    @Order(3)
    void theMovesAreTheScoreAndTheNextLayoutOpens() throws Exception {
        assertEquals(6, BlockMover.getMoveCount());
        assertTrue(Phone.waitFor(() -> (Integer) Cars.field(Cars.game(), "moves") == 6, 30000), "the count shown");
        Phone.key(-5);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 2, 30000));
        assertTrue(Efw.waitGame());
        assertEquals("6", EMidlet.getInstance().getSettings().get("scorelevel1"));
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel"));
        assertEquals(0, BlockMover.getMoveCount(), "layout 2 starts at no moves");
    }

    @Test
    @Order(4)
    void rightSoftKeyPausesAndResumeGoesOn() {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        assertTrue(Efw.gamePaused());
        Efw.tap("resume");
        assertFalse(Efw.gamePaused());
    }

    @Test
    @Order(5)
    void thePauseMenuShowsAnAdOfTheAdServer() {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Object panel = Efw.screen("pausemenuscreen").getChild("ad");
        assertTrue(Phone.waitFor(() -> Cars.field(panel, "advertisement") != null, 30000), "an ad of the stand-in server");
        Efw.tap("resume");
    }

    @Test
    @Order(6)
    void mainMenuSavesAndTheListThenShowsTheScore() throws Exception {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        assertEquals("6", Efw.record("scorelevel1"));
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        assertEquals(2, Midlet.lastLevelValue, "level 2 is open in the list");
        assertEquals(6, CarPuzzleScreen.loadScore(1));
    }

    @Test
    @Order(7)
    void exitEndsTheMidlet() {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Cars.tapToEnd("exit");
    }
}
