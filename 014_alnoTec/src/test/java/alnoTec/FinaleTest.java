package alnoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import unnamed.GameState;
import unnamed.KeyValueRecord;

/** The last level with its flame and extinguisher, the finale it leads to, and more games from the main menu. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FinaleTest {

    static GameServer server;
    static MIDlet midlet;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8114);
        midlet = Phone.start("alnoTec.MidletMaze", "target/test-classes/ads.jad");
        assertTrue(Maze.waitScreen("mainmenuscreen"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("scorelevel1", "1000"));
        assertTrue(Play.playLast(10));
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void theFlameStopsTheMouseWithoutTheExtinguisher() {
        assertTrue(Play.cross(Play.RIGHT, 4));
        assertTrue(Play.cross(Play.RIGHT, 8));
        Play.walk(Play.RIGHT, 7);
        assertTrue(Play.cross(Play.DOWN, 9));
        Play.walk(Play.DOWN, 13);
        assertTrue(Play.cross(Play.RIGHT, 13));
        Play.walk(Play.RIGHT, 7);
        assertTrue(Play.cross(Play.DOWN, 14));
        Play.walk(Play.DOWN, 15);
        assertTrue(Play.y() < 100);
        assertFalse(Play.flag("flameActive"));
    }

    @Test
    @Order(2)
    void theExtinguisherOfRoom12PutsTheFlameOutAndTheWayOutLeadsToTheFinale() {
        assertTrue(Play.cross(Play.UP, 13));
        assertTrue(Play.cross(Play.UP, 12));
        Play.walk(Play.RIGHT, 5);
        assertTrue(Play.walkUntil(Play.UP, () -> Play.flag("extinguisherHeld"), 20));
        Play.walk(Play.LEFT, 5);
        assertTrue(Play.cross(Play.DOWN, 13));
        assertTrue(Play.cross(Play.DOWN, 14));
        assertTrue(Play.walkUntil(Play.DOWN, () -> Play.flag("flameActive"), 20));
        assertFalse(Play.flag("extinguisherHeld"));
        Play.paint(20);
        // the next level may be built before the way out's flag is read, and its start clears the flag
        assertTrue(Play.walkUntil(Play.DOWN, () -> Play.flag("levelAdvanced") || Play.number("levelNumber") == 11, 20));
        assertTrue(Phone.waitFor(() -> Play.flag("ready") && Play.number("levelNumber") == 11, 10000));
        assertTrue(Play.flag("finale"));
    }

    @Test
    @Order(3)
    void theFinaleEndsOnTheWinScreenWithTheTotalScoreKept() {
        Play.paint(1);
        Play.tick(120);
        Play.tick(1);
        assertTrue(Maze.waitScreen("youwinscreen"));
        int total = 1000 + Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel10").getValue());
        assertEquals(total, GameState.getInstance().getLevel(0).getBestScore());
        assertEquals(total, GameState.getInstance().getLevel(11).getBestScore());
    }

    @Test
    @Order(4)
    void moreGamesOfTheMainMenuOpensTheGamesPageAndEnds() {
        Maze.press("menu");
        assertTrue(Maze.waitScreen("mainmenuscreen"));
        Maze.press("more");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 5000));
        assertTrue(Phone.platformRequests.get(0).startsWith("http://games.example/?linksource=moregames&"));
        assertTrue(Phone.platformRequests.get(0).contains("&gameid=114&"));
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000));
    }
}
