package alnoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;
import unnamed.KeyValueRecord;

/** The rules of the maze on a walk through the fourth level: walls, the map, the rooms' memory, the gate's switch. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RulesTest {

    @BeforeAll
    static void start() {
        Phone.start("alnoTec.MidletMaze", "target/test-classes/ads.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("scorelevel4", "99999"));
        assertTrue(Play.playLast(4));
    }

    @Test
    @Order(1)
    void aWallStopsTheMouse() {
        Play.walk(Play.LEFT, 5);
        assertEquals(20, Play.x());
        assertEquals(150, Play.y());
    }

    @Test
    @Order(2)
    void theMapHoldsTheMouseTillFireClosesIt() {
        Play.walk(Play.RIGHT, 7);
        assertTrue(Play.walkUntil(Play.DOWN, () -> !Menus.flag("mapClosed"), 10));
        assertEquals(85 + 10, Menus.number("moveSpeed"));
        int y = Play.y();
        Play.walk(Play.UP, 2);
        assertEquals(y, Play.y());
        Phone.key(Play.FIRE);
        Play.paint(1);
        assertTrue(Menus.flag("mapClosed"));
        Play.walk(Play.UP, 2);
        assertEquals(y - 20, Play.y());
    }

    @Test
    @Order(3)
    void aShutGateStopsTheMouseBeforeTheGoal() {
        Play.walk(Play.UP, 4);
        assertTrue(Play.cross(Play.RIGHT, 4));
        Play.walk(Play.RIGHT, 7);
        assertTrue(Play.cross(Play.DOWN, 5));
        assertTrue(Play.cross(Play.DOWN, 6));
        assertEquals(95 + 5 + 5 + 20, Menus.number("moveSpeed"));
        assertEquals(60, Play.grid()[14][6]);
        Play.walk(Play.DOWN, 20);
        assertEquals(177, Play.y());
        assertTrue(Menus.flag("inPlay"));
    }

    @Test
    @Order(4)
    void aRoomKeepsWhatTheMouseTookFromIt() {
        assertTrue(Play.cross(Play.UP, 5));
        assertTrue(Play.cross(Play.UP, 4));
        assertEquals(0, Play.grid()[10][7]);
        assertEquals(125, Menus.number("moveSpeed"));
    }

    @Test
    @Order(5)
    void theSwitchOpensTheGateAndTheGoalWinsButKeepsTheHigherBestScore() {
        Play.walk(Play.UP, 11);
        assertTrue(Play.cross(Play.RIGHT, 8));
        Play.walk(Play.RIGHT, 7);
        assertTrue(Play.walkUntil(Play.DOWN, () -> Menus.flag("swapSetA"), 10));
        Play.walk(Play.UP, 6);
        assertTrue(Play.cross(Play.LEFT, 4));
        Play.walk(Play.LEFT, 6);
        assertTrue(Play.cross(Play.DOWN, 5));
        assertTrue(Play.cross(Play.DOWN, 6));
        assertEquals(67, Play.grid()[14][6]);
        assertTrue(Play.walkUntil(Play.DOWN, () -> !Menus.flag("inPlay"), 20));
        assertEquals("99999", EMidlet.getInstance().getSettings().get("scorelevel4").getValue());
    }

    @Test
    @Order(6)
    void theNextLevelScoresWithoutTheMapBonusOfThisOne() {
        Menus.tick(25);
        Phone.key(Play.FIRE);
        Menus.tick(1);
        assertTrue(Phone.waitFor(() -> Menus.flag("ready") && Menus.number("levelNumber") == 5, 30000));
        assertEquals(0, Menus.number("bonusPoints"));
    }
}
