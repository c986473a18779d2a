package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.lang.reflect.Method;

import javax.microedition.lcdui.game.Sprite;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** Playing the raft game on one run of its MIDlet: the level select, levels 1, 2 and 6, the pause menu, time out. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RaftPlayTest {

    static GameServer server;
    static int levelOneScore;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8104);
        Play.toMainMenu();
        Play.play();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void theLevelSelectListsFifteenLevelsAndWrapsAround() throws Exception {
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel());
        Phone.key(-1);
        assertEquals(14, Play.field("selectedLevel"), "up from the first level goes to the fifteenth");
        Phone.key(-2);
        assertEquals(0, Play.field("selectedLevel"), "down from the fifteenth back to the first");
        Phone.key(-2);
        assertEquals(0x3070C0, Phone.pixel(Play.paint(), 150, 12), "the first row is open");
        assertEquals(0xF08020, Phone.pixel(Play.paint(), 150, 24 + 12), "the second is selected");
        Phone.key(-1);
    }

    @Test
    @Order(2)
    void walkingOntoTheDoorWinsTheLevelAndFireGoesOnToTheNext() throws Exception {
        Play.fireInto(1);
        assertEquals(0x4C9A3C, Phone.pixel(Play.paint(), 45, 105), "the ground of the first location");
        Hero hero = Play.hero(8);
        Play.moves("L");
        assertEquals(90, hero.getX(), "the wall stops the hero");
        Play.moves("DDDD");
        assertTrue((Boolean) Play.field("levelComplete"));
        assertEquals(0xE8D8B0, Phone.pixel(Play.paint(), 120, 300), "the page of the completed level");
        levelOneScore = 1000 - (Integer) Play.field("stepCount") - 4 - 100;
        Play.fireInto(2);
        assertEquals(String.valueOf(levelOneScore), EMidlet.getInstance().getSettings().get("scorelevel1"));
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel"));
    }

    @Test
    @Order(3)
    void aRaftCarriesTheHeroOverTheWaterThatStopsHim() throws Exception {
        Hero hero = Play.hero(8);
        Raft raft = (Raft) Play.objects().vecRaft.elementAt(0);
        Play.moves("DL");
        Play.moves("D");
        assertEquals(90, hero.getY(), "water stops the hero");
        Play.moves("RD");
        assertEquals(120, hero.getY(), "he steps onto the raft");
        Play.moves("D");
        assertEquals(180, raft.getY(), "the raft floats down to the far shore");
        assertEquals(180, hero.getY(), "with the hero on it");
        Play.moves("D");
        assertEquals(210, hero.getY(), "he steps ashore");
        assertEquals(180, raft.getY());
    }

    @Test
    @Order(4)
    void theRightSoftKeyPausesAndResumeGoesOn() throws Exception {
        EMidlet.getInstance().pauseGame(false);
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        assertTrue(Efw.gamePaused());
        Efw.tap("resume");
        assertFalse(Efw.gamePaused());
    }

    @Test
    @Order(5)
    void theCountdownRunsOutAndTheGameIsOver() throws Exception {
        int left = (Integer) Play.field("timeLeft");
        assertTrue(Phone.waitFor(() -> {
            try {
                return (Integer) Play.field("timeLeft") < left;
            } catch (Exception e) {
                return false;
            }
        }, 30000), "a second less");
        Play.set("timeLeft", 1);
        assertTrue(Efw.waitScreen("gameoverscreen"));
        assertEquals(String.valueOf(levelOneScore), Efw.record("scorelevel1"), "stored on leaving the game");
    }

    @Test
    @Order(6)
    void playAgainRestartsOnTheLevelSelectWithTheBestScores() throws Exception {
        Efw.tap("playagain");
        assertTrue(Efw.waitGame());
        Play.game = (MIDPCanvas) EMidlet.getInstance().getUserCanvas();
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel());
        Method saved = MIDPCanvas.class.getDeclaredMethod("getSavedLevelScore", int.class);
        saved.setAccessible(true);
        assertEquals(levelOneScore, saved.invoke(null, 1), "the first row shows its best");
    }

    @Test
    @Order(7)
    void theHeroSwitchesToTheHelperToGetPastIt() throws Exception {
        for (int i = 0; i < 5; i++) {
            Phone.key(-2);
        }
        Play.fireInto(6);
        assertEquals(0xC8DCE8, Phone.pixel(Play.paint(), 75, 45), "the ground of the second location");
        Hero hero = Play.hero(8);
        Hero helper = Play.hero(9);
        Play.moves("RRRRDD");
        assertEquals(60, hero.getY(), "the helper is in the way");
        Play.moves("S");
        assertTrue(helper.getActive());
        assertFalse(hero.getActive());
        Play.moves("DDR");
        assertEquals(180, helper.getX(), "the helper steps aside");
        assertEquals(60, hero.getY(), "the hero stands still");
        Play.game.keyPressed(225);
        assertTrue((Boolean) Play.field("cameraDetached"), "fire frees the camera");
        assertTrue(hero.getActive(), "and switches too");
        int cameraY = (Integer) Play.field("cameraY");
        Play.moves("D");
        assertEquals(cameraY + 12, Play.field("cameraY"), "the arrows move the camera");
        Play.moves("UUUUUUUUUUUUUUUUUUUU");
        Play.moves("DDDDDDDDDD");
        assertTrue((Integer) Play.field("viewY") > 0, "held up at the top, the camera comes down at once");
        assertEquals(60, hero.getY());
        Play.game.keyPressed(201);
        Play.game.keyPressed(225);
        assertFalse((Boolean) Play.field("cameraDetached"));
        assertTrue(hero.getActive());
        Play.moves("DDDDDDD");
        assertTrue((Boolean) Play.field("levelComplete"));
    }

    @Test
    @Order(8)
    void theMainMenuOfThePauseMenuLeavesTheGameAndExitEnds() {
        EMidlet.getInstance().pauseGame(false);
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("exit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertEquals(String.valueOf(levelOneScore), Efw.record("scorelevel1"));
    }
}
