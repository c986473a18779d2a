package alnoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;
import unnamed.GameState;
import unnamed.KeyValueRecord;

/** The last level with its flame and extinguisher, the finale it leads to, then back to the main menu. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FinaleTest {

    @BeforeAll
    static void start() {
        Phone.start("alnoTec.MidletMaze", "target/test-classes/ads.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("scorelevel1", "1000"));
        assertTrue(Play.playLast(10));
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
        assertFalse(Menus.flag("flameActive"));
    }

    @Test
    @Order(2)
    void theExtinguisherOfRoom12PutsTheFlameOutAndTheWayOutLeadsToTheFinale() {
        assertTrue(Play.cross(Play.UP, 13));
        assertTrue(Play.cross(Play.UP, 12));
        Play.walk(Play.RIGHT, 5);
        assertTrue(Play.walkUntil(Play.UP, () -> Menus.flag("extinguisherHeld"), 20));
        Play.walk(Play.LEFT, 5);
        assertTrue(Play.cross(Play.DOWN, 13));
        assertTrue(Play.cross(Play.DOWN, 14));
        assertTrue(Play.walkUntil(Play.DOWN, () -> Menus.flag("flameActive"), 20));
        assertFalse(Menus.flag("extinguisherHeld"));
        Play.paint(20);
        // the next level may be built before the way out's flag is read, and its start clears the flag
        assertTrue(Play.walkUntil(Play.DOWN, () -> Menus.flag("levelAdvanced") || Menus.number("levelNumber") == 11, 20));
        assertTrue(Phone.waitFor(() -> Menus.flag("ready") && Menus.number("levelNumber") == 11, 30000));
        assertTrue(Menus.flag("finale"));
    }

    @Test
    @Order(3)
    void theFinaleEndsOnTheWinScreenWithTheTotalScoreKeptAndItsMenuLeadsBack() {
        Play.paint(1);
        Menus.tick(120);
        Menus.tick(1);
        assertTrue(Menus.waitScreen("youwinscreen"));
        int total = 1000 + Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel10").getValue());
        assertEquals(total, GameState.getInstance().getLevel(0).getBestScore());
        assertEquals(total, GameState.getInstance().getLevel(11).getBestScore());
        Menus.press("menu");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }
}
