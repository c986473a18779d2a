package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** Playing the 002 game, its pause menu and its exit, on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FlapPlayTest {

    static GameServer server;
    static FlappyBirdCanvas game;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8102);
        Phone.start("core.Midlet", "flap.jad");
        assertTrue(Efw.waitScreen("demointro"));
        // the best score of an earlier run, as the record store keeps it
        RecordStore store = RecordStore.openRecordStore(EMidlet.getInstance().getGameRecName(), true);
        byte[] max = "max|900".getBytes();
        store.addRecord(max, 0, max.length);
        store.closeRecordStore();
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        game = (FlappyBirdCanvas) EMidlet.getInstance().getUserCanvas();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static Object field(String name) throws Exception {
        Field field = FlappyBirdCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    static Sprite hero() throws Exception {
        return (Sprite) field("hero");
    }

    /** Ticks the game from the test, in place of the framework's processor, as often as asked. */
    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game.tick();
        }
    }

    @Test
    @Order(1)
    void tapsFlapGravityPullsAndPipesScroll() throws Exception {
        assertEquals(900, Midlet.max, "the best score is read back at start");
        Efw.hold();
        Layer pipe = (Layer) ((Vector) field("upPipes")).elementAt(0);
        int pipeX = pipe.getX();
        game.pointerPressed(120, 160);
        assertTrue((Boolean) field("playing"));
        int y = hero().getY();
        ticks(3);
        assertTrue(hero().getY() < y, "a flap lifts the bird");
        ticks(20);
        assertTrue(hero().getY() > y, "gravity pulls it down again");
        assertEquals(pipeX - 23 * 4, pipe.getX(), "the pipes scroll 4 pixels a tick");
    }

    @Test
    @Order(2)
    void passingAPipeScoresAndTouchingOneEndsTheGame() throws Exception {
        Vector downPipes = (Vector) field("downPipes");
        Vector upPipes = (Vector) field("upPipes");
        // flap through the gap of the next pipe pair until one is passed
        for (int i = 0; i < 2000 && (Integer) field("score") == 0; i++) {
            assertFalse((Boolean) field("gameOverState"), "the bird crashed before the first pipe");
            Layer next = null;
            for (int p = 0; p < upPipes.size(); p++) {
                Layer pipe = (Layer) upPipes.elementAt(p);
                if (pipe.getX() + pipe.getWidth() > hero().getX() && (next == null || pipe.getX() < next.getX())) {
                    next = pipe;
                }
            }
            Layer top = (Layer) downPipes.elementAt(upPipes.indexOf(next));
            if (hero().getY() + hero().getHeight() > (top.getY() + top.getHeight() + next.getY()) / 2 + 30) {
                game.pointerPressed(120, 160);
            }
            game.tick();
        }
        assertEquals(1, (Integer) field("score"), "one pipe passed, one point");
        for (int i = 0; i < 2000 && !(Boolean) field("gameOverState"); i++) {
            game.tick();
        }
        assertTrue((Boolean) field("gameOverState"), "without flapping the bird falls and crashes");
        assertTrue(((Sprite) field("medal")).isVisible(), "game over shows the medal");
        assertEquals(0, ((Sprite) field("medal")).getFrame(), "0 to 5 points: the first medal");
        assertEquals("1", field("scoreText"));
        assertEquals("900", field("bestScoreText"));
        assertEquals("1", EMidlet.getInstance().getSettings().get("scorelevel0"));
        EMidlet.getInstance().pauseGame(false);
    }

    @Test
    @Order(3)
    void aTapAfterGameOverResetsTheBoard() throws Exception {
        Phone.tap(120, 160);
        assertFalse((Boolean) field("gameOverState"));
        assertFalse(((Sprite) field("medal")).isVisible());
        assertEquals(0, (Integer) field("score"));
        Phone.tap(120, 160);
        assertTrue((Boolean) field("playing"), "the next tap starts a new game");
    }

    @Test
    @Order(4)
    void rightSoftKeyPausesAndResumeGoesOn() throws Exception {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        assertTrue(Efw.gamePaused());
        Efw.hold(); // a tick under way ends
        int y = hero().getY();
        Phone.sleep(200);
        assertEquals(y, hero().getY(), "nothing moves while paused");
        Efw.tap("resume");
        assertFalse(Efw.gamePaused());
        Phone.key(-7);
    }

    @Test
    @Order(5)
    void thePauseMenuShowsAnAdOfTheAdServer() throws Exception {
        Object panel = Efw.screen("pausemenuscreen").getChild("ad");
        Field ad = panel.getClass().getDeclaredField("advertisement");
        ad.setAccessible(true);
        assertTrue(Phone.waitFor(() -> {
            try {
                return ad.get(panel) != null;
            } catch (Exception e) {
                return false;
            }
        }, 30000), "an ad of the stand-in server");
    }

    @Test
    @Order(6)
    void exitSavesTheSettings() {
        Efw.tap("exit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertEquals("900", Efw.record("max"));
        assertEquals("1", Efw.record("scorelevel0"));
        assertNotNull(Efw.record("BestScore0"));
    }
}
