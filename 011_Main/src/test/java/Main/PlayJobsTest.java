package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import testkit.Phone;
import unnamed.GameState;
import unnamed.KeyValueRecord;

/** A play of the first phase and the start of the second, one job after another on one run, then its exit. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayJobsTest {

    static MIDlet midlet;

    @BeforeAll
    static void start() {
        midlet = Phone.start("Main.Main_2", "doormaze.jad");
    }

    @Test
    @Order(1)
    void theLevelListShowsTheBestScoresAndLocksTheLevelsAfterTheLastOneReached() {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "2"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("scorelevel1", "1234"));
        Menus.press("play");
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        assertEquals(2, ((Main_2) EMidlet.getInstance()).unlockedLevels);
        // a frame of the list painted whole, not one read while the game paints
        assertTrue(Phone.waitFor(() -> {
            Image list = Phone.screen();
            return Phone.pixel(list, 40, 68) == 0xFFFF00 // 1234 in the selected cell's font
                    && Phone.pixel(list, 93, 68) == 0xFFFFFF // 0 in the font of a level to play
                    && Phone.pixel(list, 76, 36) == 0x2040A0
                    && Phone.pixel(list, 139, 68) == 0x808080 // 0 in the locked font
                    && Phone.pixel(list, 122, 36) == 0x404040;
        }, 30000));
        // The selection wraps within the unlocked levels.
        Phone.key(Play.DOWN);
        assertEquals(1, Menus.number("currentLevel"));
        Phone.key(Play.DOWN);
        assertEquals(0, Menus.number("currentLevel"));
        Phone.key(-1);
        assertEquals(1, Menus.number("currentLevel"));
        Phone.key(-1);
        assertEquals(0, Menus.number("currentLevel"));
    }

    @Test
    @Order(2)
    void fireStartsTheSelectedPhase() {
        Phone.key(Play.FIRE);
        assertTrue(Play.built());
        assertEquals(1, GameState.getInstance().getState());
        assertEquals(1, Menus.number("levelNumber"));
        assertEquals(2, Play.col());
        assertEquals(2, Play.row());
        assertEquals(0, Play.timer().getValue());
    }

    @Test
    @Order(3)
    void aMoveKeyWalksOneTileCountsTheMoveAndStartsTheClock() {
        Play.step(Play.RIGHT_KEY);
        assertEquals(3, Play.col());
        assertEquals(1, Play.player().completedSteps);
        assertEquals(1, ((ScoreDisplay) Menus.field("scoreDisplay")).getDigitLayer().getTile(0, 0));
        Play.step(Play.UP_KEY); // a wall
        assertEquals(2, Play.row());
        assertEquals(1, Play.player().completedSteps);
        assertTrue(Phone.waitFor(() -> Play.timer().getValue() >= 2, 30000));
    }

    @Test
    @Order(4)
    void aRotatingDoorTurnsWhileTheManWalksThroughAndThenBlocksItsClosedSide() throws Exception {
        Play.step(Play.RIGHT_KEY);
        Play.step(Play.DOWN_KEY);
        Play.step(Play.DOWN_KEY);
        TileGate door = Play.door(4, 5);
        assertEquals(4, Play.doorState(door));
        Play.step(Play.DOWN_KEY);
        assertEquals(5, Play.row());
        assertEquals(5, Play.doorState(door));
        Play.step(Play.LEFT_KEY);
        assertEquals(4, Play.col());
        Play.step(Play.UP_KEY);
        assertEquals(4, Play.row());
        assertEquals(4, Play.doorState(door));
    }

    @Test
    @Order(5)
    void aSwitchDoorLetsTheManInButNotDownwards() {
        Play.step(Play.LEFT_KEY);
        assertEquals(3, Play.col());
        Play.step(Play.DOWN_KEY);
        assertEquals(4, Play.row());
        assertEquals(7, Play.player().completedSteps);
    }

    @Test
    @Order(6)
    void keyOneFreesTheCameraAndTheHeldArrowsPanIt() {
        // The keys pressed on the level list are still latched on the canvas; the game reads them first.
        ((javax.microedition.lcdui.game.GameCanvas) Phone.current()).getKeyStates();
        Play.key(Play.ONE_KEY);
        Play.tick(1);
        assertEquals(0, Menus.number("cameraY"));
        Phone.display().keyPressed(-2);
        Play.tick(2);
        assertEquals(10, Menus.number("cameraY"));
        assertEquals(4, Play.row());
        Phone.display().keyReleased(-2);
        Play.key(Play.ONE_KEY);
        Play.tick(40);
        assertEquals(0, Menus.number("cameraY"));
    }

    @Test
    @Order(7)
    void theExitEndsThePhaseWithItsAnimationAndItsScore() {
        Play.step(Play.RIGHT_KEY);
        Play.step(Play.DOWN_KEY);
        Play.step(Play.DOWN_KEY);
        Play.step(Play.DOWN_KEY);
        Play.step(Play.RIGHT_KEY);
        assertEquals(5, Play.col());
        assertEquals(7, Play.row());
        assertTrue(Phone.waitFor(() -> Play.player().finished, 30000));
        Play.tick(1);
        assertFalse(Menus.flag("levelRunning"));
        assertEquals(2, Menus.number("levelNumber"));
        int moves = 12;
        assertEquals(moves, Play.player().completedSteps);
        assertEquals(4000 - Play.timer().getValue() * 5 - moves * 3, Menus.number("score"));
        assertTrue(Phone.waitFor(() -> String.valueOf(Menus.number("score")).equals(Menus.setting("scorelevel1")), 30000));
        assertTrue(Phone.waitFor(() -> Phone.pixel(Phone.screen(), 12, 287) == 0x00FFFF, 30000)); // "phase 1 complete"
    }

    @Test
    @Order(8)
    void anyKeyThenStartsTheNextPhaseAndUnlocksIt() {
        Object before = Menus.field("mover");
        Play.key(Play.ONE_KEY);
        assertTrue(Play.built(before));
        assertEquals("2", Menus.setting("lastlevel"));
        assertEquals(2, Menus.number("levelNumber"));
        assertEquals(3, Play.col());
        assertEquals(2, Play.row());
        assertEquals(0, Play.player().completedSteps);
    }

    @Test
    @Order(9)
    void pauseStopsThePlayAndTheClockAndResumeGoesOn() {
        Play.step(Play.LEFT_KEY);
        assertEquals(2, Play.col());
        Phone.key(Play.PAUSE);
        assertTrue(Menus.paused());
        assertTrue(GameCanvas.paused);
        Phone.sleep(1000); // a tick of the clock that had begun before the pause ends
        int time = Play.timer().getValue();
        Play.step(Play.RIGHT_KEY);
        assertEquals(2, Play.col());
        Phone.sleep(1500);
        assertEquals(time, Play.timer().getValue());
        Menus.press("pause", "resume");
        assertFalse(Menus.paused());
        assertFalse(GameCanvas.paused);
        Play.step(Play.RIGHT_KEY);
        assertEquals(3, Play.col());
    }

    @Test
    @Order(10)
    void restartFromThePauseMenuStartsTheChosenPhaseAfresh() {
        Phone.key(Play.PAUSE);
        Object before = Menus.field("mover");
        Menus.press("pause", "restart");
        assertTrue(Play.built(before));
        assertEquals(1, Menus.number("levelNumber"));
        assertEquals(2, Play.col());
        assertEquals(2, Play.row());
        assertEquals(0, Play.player().completedSteps);
        assertFalse(GameCanvas.paused);
    }

    @Test
    @Order(11)
    void exitFromThePauseMenuSavesTheProgress() {
        Phone.key(Play.PAUSE);
        Menus.press("pause", "exit");
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 30000));
        assertEquals("2", Menus.stored("RENNOLIX_SETTINGS", "lastlevel"));
        assertEquals(Menus.setting("scorelevel1"), Menus.stored("RENNOLIX_SETTINGS", "scorelevel1"));
    }
}
