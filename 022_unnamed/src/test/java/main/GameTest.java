package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.rennolix.efw.manager.AdManager;
import com.rennolix.efw.manager.EMidlet;

import org.microemu.cldc.sms.Connection;

import standin.GameServer;
import testkit.Phone;
import unnamed.BullSprite;
import unnamed.Button;
import unnamed.Label;
import unnamed.LevelManager;
import unnamed.Obstacle;
import unnamed.PatternLayers;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.SoundManager;

/**
 * Plays the game from the MIDlet: level select, the bull's moves, obstacles, lives, overlays,
 * pause, the finished and game over screens, score submission and exit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {

    static GameCanvas game() {
        return (GameCanvas) EMidlet.getInstance().getUserCanvas();
    }

    static Obstacle obstacle(int index) {
        return (Obstacle) ((PatternLayers) game().layerManagers.getPatterns().elementAt(0)).getObstacles().elementAt(index);
    }

    static boolean playing() {
        return game() != null && !game().levelSelectMenu.isCompleted() && game().getBull() != null
                && EMidlet.getInstance().isGamePaused() == false;
    }

    static GameServer server;

    /** Moves the level list's selection down to the level of the index and starts it. */
    static void select(int index) {
        Button button = (Button) game().levelSelectMenu.getComponent("but" + index);
        assertTrue(Phone.waitFor(() -> {
            Phone.key(Bull.DOWN);
            return button.isSelected();
        }, 30000));
        Phone.key(Bull.FIRE);
        assertTrue(Phone.waitFor(() -> playing() && LevelManager.getInstance().getCurrentIndex() == index, 30000));
    }

    /**
     * Plays the level as a player would until the end holds: whenever an obstacle that stops the bull lies
     * ahead on the wall it runs to, the bull turns to the other wall. Fails when the bull dies.
     */
    static boolean dodgeUntil(BooleanSupplier end) {
        return Phone.waitFor(() -> {
            assertFalse(game().gameOver, "the bull died");
            BullSprite bull = game().getBull();
            Vector patterns = game().layerManagers.getPatterns();
            for (int i = 0; i < patterns.size(); i++) {
                Vector obstacles = ((PatternLayers) patterns.elementAt(i)).getObstacles();
                for (int k = 0; k < obstacles.size(); k++) {
                    Obstacle obstacle = (Obstacle) obstacles.elementAt(k);
                    if (!obstacle.isPassive() && (obstacle.getX() > 120) == bull.isReversed()
                            && obstacle.getY() + obstacle.getHeight() > bull.getY() && obstacle.getY() - bull.getY() < 240) {
                        Phone.key(bull.isReversed() ? Bull.LEFT : Bull.RIGHT);
                    }
                }
            }
            return end.getAsBoolean();
        }, 60000);
    }

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(18022);
        Bull.start("bull.jad");
        assertTrue(Bull.waitScreen("demointro"));
        Bull.choose("play");
        assertTrue(Bull.waitScreen("mainmenuscreen"));
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void levelSelectOffersTheFirstLevelAndStartsIt() {
        Bull.choose("play");
        assertTrue(Phone.waitFor(() -> game() != null && game().levelSelectMenu.isCompleted(), 30000));
        Phone.sleep(500);
        assertTrue(((Button) game().levelSelectMenu.getComponent("but0")).isSelected());
        Phone.key(Bull.DOWN);
        assertTrue(((Button) game().levelSelectMenu.getComponent("but0")).isSelected(), "level 2 is not played yet");
        Phone.key(Bull.FIRE);
        assertTrue(Phone.waitFor(GameTest::playing, 30000));
        assertEquals(0, LevelManager.getInstance().getCurrentIndex());
    }

    @Test
    @Order(2)
    void attackSmashesAHarmlessObstacleForFiftyPoints() {
        int before = LevelManager.getInstance().getLevel(0).getScore();
        Obstacle box = obstacle(0);
        assertFalse(box.isDeadly());
        assertTrue(Phone.waitFor(() -> {
            Phone.key(Bull.LEFT);
            return box.isFinished();
        }, 30000));
        assertFalse(((PatternLayers) game().layerManagers.getPatterns().elementAt(0)).getObstacles().contains(box));
        assertTrue(LevelManager.getInstance().getLevel(0).getScore() >= before + 50);
    }

    @Test
    @Order(3)
    void deadlyObstacleCostsALifeAndFireRestartsTheLevel() {
        int lives = BullMidlet.REMAINING_LIVES;
        assertTrue(Phone.waitFor(() -> game().gameOver, 30000));
        assertEquals(lives - 1, BullMidlet.REMAINING_LIVES);
        assertEquals(0, LevelManager.getInstance().getLevel(0).getScore());
        assertNotNull(game().gameOverPanel);
        Phone.key(Bull.FIRE);
        assertTrue(Phone.waitFor(() -> playing() && !game().gameOver && game().scrollY > -200, 30000));
    }

    @Test
    @Order(4)
    void bullTurnsToTheOtherWallAndSomersaults() {
        assertTrue(Phone.waitFor(() -> {
            Phone.key(Bull.RIGHT);
            return game().getBull().isReversed();
        }, 30000));
        assertTrue(Phone.waitFor(() -> game().getBull().getX() == 170, 30000), "on the right wall");
        assertTrue(Phone.waitFor(() -> {
            Phone.key(Bull.DOWN);
            return game().getBull().isTumbling();
        }, 30000));
    }

    @Test
    @Order(5)
    void passingTheLastPatternCompletesTheLevelAndFireGoesOn() {
        assertTrue(Phone.waitFor(() -> game().levelFinished, 15000));
        assertEquals(2, LevelManager.getInstance().getLevel(0).getStatus());
        assertTrue(LevelManager.getInstance().getLevel(0).getScore() > 0, "scrolling scores");
        Phone.key(Bull.FIRE);
        assertTrue(Phone.waitFor(() -> playing() && LevelManager.getInstance().getCurrentIndex() == 1, 30000));
    }

    @Test
    @Order(6)
    void pauseMenuKeepsASettingAndResumes() {
        Phone.key(Bull.RIGHT_SOFT);
        assertTrue(Bull.waitScreen("pausemenuscreen"));
        assertTrue(EMidlet.getInstance().isGamePaused());
        Bull.choose("psound");
        assertFalse(SoundManager.getInstance().isEnabled());
        assertEquals("1", EMidlet.getInstance().getSettings().getParam("psound"));
        Bull.choose("resume");
        assertTrue(Phone.waitFor(GameTest::playing, 30000));
    }

    @Test
    @Order(7)
    void finishingTheSecondLevelShowsTheFinishPanel() {
        // the passive box on the left is passed; below the right wall's box the bull turns right
        assertTrue(Phone.waitFor(() -> game().getBull().getY() > 560, 30000));
        assertTrue(Phone.waitFor(() -> {
            Phone.key(Bull.RIGHT);
            return game().getBull().isReversed();
        }, 30000));
        assertTrue(Phone.waitFor(() -> game().levelFinished, 30000));
        assertEquals(2, LevelManager.getInstance().getLevel(1).getStatus());
        assertEquals(1, LevelManager.getInstance().getCurrentIndex());
    }

    @Test
    @Order(8)
    void theLevelListOpensTheTenthLevelWonBeforeAndTheDemoEndsThereAtThePurchase() throws Exception {
        Phone.key(Bull.RIGHT_SOFT);
        assertTrue(Bull.waitScreen("pausemenuscreen"));
        Bull.choose("mainmenu");
        assertTrue(Bull.waitScreen("mainmenuscreen"));
        Bull.store("LevelStatus10", "2");
        Bull.choose("play");
        assertTrue(Phone.waitFor(() -> game().levelSelectMenu.isCompleted(), 30000));
        Button second = (Button) game().levelSelectMenu.getComponent("but1");
        assertTrue(Phone.waitFor(() -> {
            Phone.key(Bull.DOWN);
            return second.isSelected();
        }, 30000));
        Phone.key(Bull.DOWN);
        assertTrue(((Button) game().levelSelectMenu.getComponent("but9")).isSelected(), "levels 3 to 9 are not won: locked");
        select(9);
        assertTrue(dodgeUntil(() -> "activationscreen".equals(Bull.screen())));
        assertEquals(9, LevelManager.getInstance().getCurrentIndex(), "no eleventh level in the demo");
        assertEquals(2, LevelManager.getInstance().getLevel(9).getStatus());
        Bull.choose("continue");
        assertTrue(Bull.waitScreen("activatedscreen"));
        assertEquals(0, AdManager.getInstance().getAdMode(), "the SMS stand-in leaves the purchase unpaid");
    }

    @Test
    @Order(9)
    void finishingTheLastLevelOfTheBoughtGameShowsTheGameFinishedScreen() throws Exception {
        Bull.choose("startgame");
        assertTrue(Bull.waitScreen("activationscreen"));
        Connection.outbox = new Vector();
        Bull.choose("continue");
        assertTrue(Bull.waitScreen("activatedscreen"));
        assertEquals(1, AdManager.getInstance().getAdMode());
        Bull.choose("startgame");
        assertTrue(Bull.waitScreen("mainmenuscreen"));
        Bull.store("LevelStatus11", "2");
        Bull.choose("play");
        assertTrue(Phone.waitFor(() -> game().levelSelectMenu.isCompleted(), 30000));
        select(10);
        assertTrue(dodgeUntil(() -> "gamefinishedscreen".equals(Bull.screen())));
        assertEquals(2, LevelManager.getInstance().getLevel(10).getStatus());
    }

    @Test
    @Order(10)
    void submittedScoreReachesTheScoreServer() throws Exception {
        Bull.choose("fsubmit");
        assertTrue(Bull.waitScreen("submitscorescreen"));
        for (int key : new int[] {Bull.FIRE, Bull.FIRE, Bull.LEFT, Bull.FIRE}) {
            Phone.key(key);
        }
        Bull.choose("submit");
        Label result = (Label) ((Screen) ScreenManager.getInstance().getScreen("submitscorescreen")).getComponent("result");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(Bull.text(result)), 30000));
        assertTrue(server.submissions.get(0).startsWith("en="), "the payload goes encrypted");
        assertEquals("A:" + LevelManager.getInstance().getTotalScore(), Bull.record("HighScore"));
    }

    @Test
    @Order(11)
    void losingTheLastLifeShowsGameOverThenTheAdScreen() {
        Bull.choose("back");
        assertTrue(Bull.waitScreen("mainmenuscreen"));
        Bull.choose("play");
        assertTrue(Phone.waitFor(() -> game().levelSelectMenu.isCompleted(), 30000));
        Phone.sleep(500);
        Phone.key(Bull.FIRE);
        assertTrue(Phone.waitFor(GameTest::playing, 30000));
        BullMidlet.REMAINING_LIVES = 0;
        assertTrue(Bull.waitScreen("gameoverscreen"));
        Label score = (Label) ((Screen) ScreenManager.getInstance().getScreen("gameoverscreen")).getComponent("scoreLabel");
        assertEquals(String.valueOf(LevelManager.getInstance().getTotalScore()), Bull.text(score));
        Bull.choose("continueButton");
        assertTrue(Bull.waitScreen("adScreen"));
        Bull.choose("mainmenubutton");
        assertTrue(Bull.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(12)
    void spikesUnderTheFrontAndTheFeetOnTheLastLifeTakeOneLife() {
        Bull.choose("play");
        assertTrue(Phone.waitFor(() -> game().levelSelectMenu.isCompleted(), 30000));
        Phone.sleep(500);
        Phone.key(Bull.FIRE);
        assertTrue(Phone.waitFor(GameTest::playing, 30000));
        BullMidlet.REMAINING_LIVES = 0;
        Obstacle spikes = obstacle(1);
        assertTrue(spikes.isDeadly());
        // the front strip (top 34 px) and the feet (bottom 6 px) both reach into the spikes
        game().getBull().setPosition(spikes.getX(), spikes.getY() - 24);
        assertTrue(Bull.waitScreen("gameoverscreen"));
        assertEquals(-1, BullMidlet.REMAINING_LIVES);
        Bull.choose("continueButton");
        assertTrue(Bull.waitScreen("adScreen"));
        Bull.choose("mainmenubutton");
        assertTrue(Bull.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(13)
    void exitKeepsLivesLevelsAndSettingsInTheRecordStore() throws Exception {
        Bull.choose("exit");
        assertEquals("-1", Bull.record("remaininglives"));
        assertEquals("1", Bull.record("psound"));
        assertEquals("2", Bull.record("LevelStatus2"));
    }
}
