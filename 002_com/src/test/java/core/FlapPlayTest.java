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

    @Test
    @Order(1)
    void tapsFlapGravityPullsAndPipesScroll() throws Exception {
        assertEquals(900, Midlet.max, "the best score is read back at start");
        Layer pipe = (Layer) ((Vector) field("upPipes")).elementAt(0);
        int pipeX = pipe.getX();
        Phone.tap(120, 160);
        assertTrue((Boolean) field("playing"));
        int y = hero().getY();
        Phone.sleep(100);
        assertTrue(hero().getY() < y, "a flap lifts the bird");
        assertTrue(Phone.waitFor(() -> {
            try {
                return hero().getY() > y;
            } catch (Exception e) {
                return false;
            }
        }, 2000), "gravity pulls it down again");
        assertTrue(pipe.getX() < pipeX, "the pipes scroll to the left");
    }

    @Test
    @Order(2)
    void passingAPipeScoresAndTouchingOneEndsTheGame() throws Exception {
        Vector downPipes = (Vector) field("downPipes");
        Vector upPipes = (Vector) field("upPipes");
        long end = System.currentTimeMillis() + 20000;
        // fly through the gap of the next pipe pair until one is passed
        while ((Integer) field("score") == 0 && System.currentTimeMillis() < end) {
            if ((Boolean) field("gameOverState")) {
                Phone.tap(120, 160);
                Phone.tap(120, 160);
            }
            Layer next = null;
            for (int i = 0; i < upPipes.size(); i++) {
                Layer p = (Layer) upPipes.elementAt(i);
                if (p.getX() + p.getWidth() > hero().getX() && (next == null || p.getX() < next.getX())) {
                    next = p;
                }
            }
            Layer top = (Layer) downPipes.elementAt(upPipes.indexOf(next));
            int gapMiddle = (top.getY() + top.getHeight() + next.getY()) / 2;
            if (hero().getY() + hero().getHeight() > gapMiddle + 12) {
                Phone.tap(120, 160);
            }
            Phone.sleep(15);
        }
        assertEquals(1, (Integer) field("score"), "one pipe passed, one point");
        assertTrue(Phone.waitFor(() -> {
            try {
                return (Boolean) field("gameOverState");
            } catch (Exception e) {
                return false;
            }
        }, 15000), "without flapping the bird falls and crashes");
        assertTrue(((Sprite) field("medal")).isVisible(), "game over shows the medal");
        assertEquals(0, ((Sprite) field("medal")).getFrame(), "0 to 5 points: the first medal");
        assertEquals("1", field("scoreText"));
        assertEquals("900", field("bestScoreText"));
        assertEquals("1", EMidlet.getInstance().getSettings().get("scorelevel0"));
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
        assertEquals("pausemenuscreen", Efw.screenId());
        assertTrue(Efw.gamePaused());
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
        }, 5000), "an ad of the stand-in server");
    }

    @Test
    @Order(6)
    void exitSavesTheSettings() {
        Efw.tap("exit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
        assertEquals("900", Efw.record("max"));
        assertEquals("1", Efw.record("scorelevel0"));
        assertNotNull(Efw.record("BestScore0"));
    }
}
