package alnoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Maze;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import standin.GameServer;
import testkit.Phone;
import unnamed.AnimatedSprite2;
import unnamed.RecordStoreManager;

/** The main menu, then a play of the first two levels, one job after another on one run of the MIDlet: won, timed, paused, lost. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayJobsTest {

    static GameServer server;
    static MIDlet midlet;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8114);
        midlet = Phone.start("alnoTec.MidletMaze", "target/test-classes/ads.jad");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void startsThroughTheIntroToTheMainMenu() {
        assertTrue(Phone.waitFor(() -> "intro".equals(Maze.screen()), 15000));
        assertTrue(Maze.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void theSoundOptionTurnsTheSoundOffAndStoresIt() {
        Maze.press("sound");
        assertEquals("Sound off", Maze.text("mainmenuscreen", "sound"));
        assertEquals("1", EMidlet.getInstance().getSettings().get("sound").getValue());
    }

    @Test
    @Order(3)
    void theScoresScreenShowsAdsSubmitsAScoreAndShowsTheTopList() {
        Maze.press("scores");
        assertTrue(Maze.waitScreen("scores"));
        assertTrue(Phone.waitFor(() -> "http://127.0.0.1:8114/more".equals(Maze.nextAdLink()), 10000));
        Maze.press("name");
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-5);
        Maze.press("submit");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(Maze.text("scores", "result")), 10000));
        Maze.press("top");
        assertTrue(Phone.waitFor(() -> Maze.text("scores", "result").startsWith("1. submission"), 10000));
        Maze.press("back");
        assertTrue(Maze.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(4)
    void theLevelListOffersOnlyTheUnlockedFirstLevel() {
        assertTrue(Play.levelList());
        assertEquals(1, ((MidletMaze) EMidlet.getInstance()).unlockedLevels);
        Phone.key(Play.DOWN);
        assertEquals(0, Play.number("currentLevel"));
        Phone.key(Play.UP);
        assertEquals(0, Play.number("currentLevel"));
        // the first level's cell is the selected one, the second's the locked one
        Image list = Phone.screen();
        assertTrue(rowHas(list, 60, 0xC02020));
        assertTrue(rowHas(list, 82, 0x404040));
        assertFalse(rowHas(list, 82, 0x2060C0));
        assertTrue(Play.start());
        Play.stopClock();
        assertEquals(1, Play.number("levelNumber"));
        assertEquals(0, Play.number("mazeIndex"));
    }

    private static boolean rowHas(Image image, int y, int rgb) {
        for (int x = 0; x < image.getWidth(); x++) {
            if (Phone.pixel(image, x, y) == rgb) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Order(5)
    void theMouseTakesACoinAndCrossesIntoTheRoomBelow() {
        Play.walk(Play.RIGHT, 4);
        assertEquals(90, Play.x());
        assertEquals(0, Play.grid()[10][8]);
        assertEquals(85, Play.number("moveSpeed"));
        assertTrue(Play.cross(Play.DOWN, 1));
        assertEquals(17, Play.y());
    }

    @Test
    @Order(6)
    void theGoalWinsTheLevelSavesItsScoreAndUnlocksTheNextLevel() {
        assertTrue(Play.walkUntil(Play.DOWN, () -> !Play.flag("inPlay"), 20));
        // 3 coins (30 points, 15 s) and 80 + 15 s left: 8 * 30 + 7 * 95 + 3 * 285 + 101
        assertEquals("1861", EMidlet.getInstance().getSettings().get("scorelevel1").getValue());
        Play.tick(25);
        Phone.key(Play.FIRE);
        Play.tick(1);
        assertTrue(Phone.waitFor(() -> Play.flag("ready") && Play.number("levelNumber") == 2, 10000));
        assertEquals(2, ((MidletMaze) EMidlet.getInstance()).unlockedLevels);
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel").getValue());
    }

    @Test
    @Order(7)
    void theTimeLeftDropsOnceASecondFromTheFirstStep() {
        Phone.sleep(1500);
        assertEquals(80, Play.number("moveSpeed"));
        Play.walk(Play.RIGHT, 1);
        assertTrue(Phone.waitFor(() -> Play.number("moveSpeed") <= 78, 10000));
        Play.stopClock();
        Play.tick(1);
        int left = Play.number("moveSpeed");
        assertEquals(left / 10 % 10, ((AnimatedSprite2) Play.field("tensDigit")).getFrame());
        assertEquals(left % 10, ((AnimatedSprite2) Play.field("onesDigit")).getFrame());
    }

    @Test
    @Order(8)
    void pauseShowsThePauseMenuAndResumeGoesOn() {
        Phone.key(-7);
        assertTrue(Maze.paused());
        Maze.press("pause", "resume");
        assertTrue(Maze.playing());
    }

    @Test
    @Order(9)
    void outOfTimeTheGameOverPictureShowsAndThenTheGameOverScreen() {
        while (Play.number("moveSpeed") > 0) {
            GameScreen.decrementMoveSpeed(Play.screen());
        }
        int x = Play.x();
        Play.walk(Play.LEFT, 2);
        assertTrue(Play.flag("mapShown"));
        assertEquals(x, Play.x());
        while (Play.number("moveSpeed") > -5) {
            GameScreen.decrementMoveSpeed(Play.screen());
        }
        Play.paint(1);
        assertTrue(Maze.waitScreen("gameoverscreen"));
    }

    @Test
    @Order(10)
    void afterTheGameOverTheLevelReachedIsPlayedAgain() {
        Maze.press("menu");
        assertTrue(Maze.waitScreen("mainmenuscreen"));
        assertTrue(Play.levelList());
        Phone.key(Play.DOWN);
        assertTrue(Play.start());
        assertEquals(2, Play.number("levelNumber"));
        assertEquals(80, Play.number("moveSpeed"));
    }

    @Test
    @Order(11)
    void exitFromThePauseMenuSavesTheSettings() {
        Phone.key(-7);
        Maze.press("pause", "exit");
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000));
        RecordStoreManager.getInstance().open("RENNOLIX_SETTINGS");
        assertEquals("2", RecordStoreManager.getInstance().read("lastlevel").getValue());
        assertEquals("1861", RecordStoreManager.getInstance().read("scorelevel1").getValue());
        assertEquals("1", RecordStoreManager.getInstance().read("sound").getValue());
        RecordStoreManager.getInstance().close();
    }
}
