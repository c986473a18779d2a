package simf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static simf.Simf.field;
import static simf.Simf.fling;
import static simf.Simf.game;
import static simf.Simf.holdTheClock;
import static simf.Simf.monkeys;
import static simf.Simf.selectKey;
import static simf.Simf.startToTheLevelSelect;
import static simf.Simf.untilStill;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import javax.microedition.lcdui.game.Sprite;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** The jobs of the monkey puzzle, one after another on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SimfPlayTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8103);
        startToTheLevelSelect();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void levelSelectOpensOnlyTheLevelsWon() throws Exception {
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel(), "level 0 is the level select");
        assertEquals(1, Midlet.lastLevelValue);
        selectKey(-2);
        assertTrue(Phone.waitFor(() -> LevelSelect.iCurentLevel == 2, 30000));
        selectKey(-5);
        Efw.keysRead();
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel(), "level 2 is locked");
        selectKey(-1);
        assertTrue(Phone.waitFor(() -> LevelSelect.iCurentLevel == 1, 30000));
        selectKey(-5);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1, 30000));
        assertTrue(Efw.waitGame());
        assertEquals(1, MIDPCanvas.iLevel);
    }

    @Test
    @Order(2)
    void aChosenMonkeySlidesAndPunchesTheNextOneOffTheBoard() throws Exception {
        holdTheClock();
        assertEquals("2,2 2,7 6,6", monkeys());
        Sprite cursor = (Sprite) field("cursor");
        game().keyPressed(224);
        game().keyPressed(222);
        assertEquals(32, cursor.getX(), "the cursor goes a cell a key");
        assertEquals(32, cursor.getY());
        game().keyPressed(225);
        game().keyPressed(222);
        Sprite monkey = (Sprite) field("moving");
        for (int i = 0; i < 16; i++) {
            game().tick();
        }
        assertEquals(48, monkey.getY(), "a pixel a tick");
        for (int i = 0; i < 100 && field("punched") == null; i++) {
            game().tick();
        }
        assertEquals(96, monkey.getY(), "it stops beside the next monkey");
        game().tick();
        assertEquals(IVariables.SeqPunchDown.length - 1, field("punchTicks"), "and punches it");
        untilStill();
        assertEquals("2,6 6,6", monkeys(), "the punched monkey has left the board");
        assertEquals(1, field("step"));
    }

    @Test
    @Order(3)
    void rightSoftKeyPausesAndResumeGoesOn() {
        EMidlet.getInstance().pauseGame(false);
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        assertTrue(Efw.gamePaused());
        Efw.tap("resume");
        assertFalse(Efw.gamePaused());
    }

    @Test
    @Order(4)
    void restartFromThePauseMenuSetsTheLevelUpAgain() throws Exception {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("restart");
        assertTrue(Efw.waitGame());
        assertEquals("2,2 2,7 6,6", monkeys());
        assertEquals(0, field("step"));
    }

    @Test
    @Order(5)
    void aMoveThatLeavesNoMoveLosesTheLevel() throws Exception {
        holdTheClock();
        fling(2, 7, 221);
        assertTrue(Efw.waitScreen("gameoverscreen"));
        assertEquals("1", Efw.record("LevelStatus1"), "failed");
    }

    @Test
    @Order(6)
    void aWonLevelSavesItsScoreAndOpensTheNext() throws Exception {
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        selectKey(-5);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1, 30000));
        assertTrue(Efw.waitGame());
        holdTheClock();
        fling(2, 2, 222);
        fling(6, 6, 223);
        assertEquals("3,6", monkeys());
        assertTrue((Boolean) field("levelWon"));
        int score = MIDPCanvas.getScore(1);
        assertTrue(score > 100, "scorelevel1 " + score);
        assertEquals(2, Midlet.lastLevelValue, "level 2 is open");
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel"));
        Sprite end = (Sprite) field("sprEndOfTheLevel");
        assertTrue(end.isVisible());
        for (int i = 0; i < 200; i++) {
            game().tick();
        }
        assertEquals((160 - end.getHeight()) / 2, end.getY(), "the end-of-level sprite falls to the middle");
        game().keyPressed(225);
        assertTrue(Efw.waitGame());
        assertEquals(2, MIDPCanvas.iLevel);
        assertEquals("5,2 1,3 2,7 6,7", monkeys());
    }

    @Test
    @Order(7)
    void exitSavesTheProgress() {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("exit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertEquals("2", Efw.record("lastlevel"));
        assertTrue(Integer.parseInt(Efw.record("scorelevel1")) > 100);
        assertEquals("2", Efw.record("LevelStatus1"), "completed");
    }
}
