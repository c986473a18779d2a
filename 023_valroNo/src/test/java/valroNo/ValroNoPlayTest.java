package valroNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** Playing the 023 game on one run of its MIDlet: the level list, arrows, walking, win, lose, pause. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ValroNoPlayTest {

    static final int OPEN = 0x40C040;
    static final int LOCKED = 0xC04040;

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8123);
        Play.toLevelSelect();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /** The colour of the lock icon of the row of the level list. */
    static int icon(Image screen, int row) {
        return Phone.pixel(screen, 95, row * 23 + 20);
    }

    /** Where the text of the row of the level list ends. */
    static int textEnd(Image screen, int row) {
        int end = 0;
        for (int x = 110; x < 320; x++) {
            for (int y = row * 23 + 17; y < row * 23 + 31; y++) {
                int rgb = Phone.pixel(screen, x, y);
                if (rgb != 0x204020 && rgb != 0x806020) {
                    end = x;
                }
            }
        }
        return end;
    }

    @Test
    @Order(1)
    void theLevelListOpensOnlyTheLevelsReached() throws Exception {
        Image screen = Phone.screen();
        assertEquals(OPEN, icon(screen, 1));
        assertEquals(LOCKED, icon(screen, 2));
        Play.key(GameCanvas.DOWN_PRESSED);
        assertEquals(2, LevelSelect.iCurentLevel);
        Play.key(GameCanvas.FIRE_PRESSED);
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel(), "FIRE on a locked level does nothing");
        Play.key(GameCanvas.UP_PRESSED);
        Play.openLevel(1);
        assertEquals(1, MIDPCanvas.iLevel);
    }

    @Test
    @Order(2)
    void anArrowIsTakenFromTheBarMovedAndSetDown() throws Exception {
        SpriteDirection arrow = Play.takeArrow(64);
        assertTrue(arrow.sprDirection.isVisible(), "FIRE on the down slot brings out a down arrow");
        assertTrue(MIDPCanvas.vecDirectDown.contains(arrow));
        Play.moveArrowTo(arrow, 7, 0);
        assertEquals(210, arrow.sprDirection.getX());
        assertEquals(0, arrow.sprDirection.getY());
        Play.fire();
        assertFalse(arrow.getDirectionActivity(), "set down");
        assertEquals(0, Play.field("countDown"));
        assertTrue(Play.cursor().getCursorActivity(), "the bar has the keys again");
    }

    @Test
    @Order(3)
    void aGrannyOnTheForbiddenTileLoses() throws Exception {
        Play.start();
        assertTrue(Play.granny().getPersonMoving());
        for (int i = 0; i < 400 && Play.granny().isVisible(); i++) {
            Play.game().tick();
        }
        assertFalse(Play.granny().isVisible(), "she turned down at the arrow and walked onto the 14");
        assertEquals(14, MIDPCanvas.efTl.getCell(Play.granny().getX() / 30, Play.granny().getY() / 30 + 1));
        assertTrue(Efw.waitScreen("gameoverscreen"));
    }

    @Test
    @Order(4)
    void allGranniesInPitsWinTheLevelAndTheNextOneFollows() throws Exception {
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        MIDPCanvas game = Play.openLevel(1);
        Play.placeArrow(64, 5, 0);
        Play.start();
        for (int i = 0; i < 400 && !MIDPCanvas.vecGrandMam.isEmpty(); i++) {
            game.tick();
        }
        assertTrue(MIDPCanvas.vecGrandMam.isEmpty(), "the granny fell into the pit below the arrow");
        Play.ticks(90);
        assertFalse(Play.scout().isVisible(), "the scout walked over the pit and off on the 14");
        Play.ticks(10);
        int score = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel1"));
        assertTrue(score > 4000 && score <= 4940, "5000 less 40 a second less 20: " + score);
        assertEquals(2, MIDPCanvas.iLevel);
        assertEquals(2, Midlet.lastLevelValue);
        assertEquals(150, Play.granny().getX(), "level 2 is laid out");
        assertEquals(180, Play.granny().getY());
    }

    @Test
    @Order(5)
    void aGrannyMeetingAScoutLosesAndTheProgressIsSaved() throws Exception {
        String score = EMidlet.getInstance().getSettings().get("scorelevel1");
        Play.start();
        for (int i = 0; i < 400 && !(Boolean) Play.field("gameOver"); i++) {
            Play.game().tick();
        }
        assertTrue(Play.granny().collidesWith(Play.scout(), true));
        assertTrue(Efw.waitScreen("gameoverscreen"));
        assertEquals(score, Efw.record("scorelevel1"));
        assertEquals("2", Efw.record("lastlevel"));
    }

    @Test
    @Order(6)
    void playingAgainTheListOpensTheLevelReachedAndShowsTheBestScore() {
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        Image screen = Phone.screen();
        assertEquals(OPEN, icon(screen, 2));
        assertEquals(LOCKED, icon(screen, 3));
        assertTrue(textEnd(screen, 1) > textEnd(screen, 3) + 10, "level 1 - " + Efw.record("scorelevel1") + " against level 3 - 0");
    }

    @Test
    @Order(7)
    void theRightSoftKeyPausesAndResumeGoesOn() {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        assertTrue(Efw.gamePaused());
        Efw.tap("resume");
        assertFalse(Efw.gamePaused());
    }

    @Test
    @Order(8)
    void exitFromThePauseMenuEndsAndKeepsTheRecords() {
        Phone.key(-7);
        Efw.waitScreen("pausemenuscreen");
        Efw.tap("exit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertNotNull(Efw.record("scorelevel1"));
        assertEquals("2", Efw.record("lastlevel"));
    }
}
