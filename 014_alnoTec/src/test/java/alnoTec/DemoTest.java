package alnoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Maze;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;
import unnamed.KeyValueRecord;
import unnamed.RecordStoreManager;

/** The demo of the shipped .jad: the levels after the third are for sale, and buying by SMS stays unpaid. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DemoTest {

    @BeforeAll
    static void start() {
        Phone.start("alnoTec.MidletMaze", "maze.jad");
    }

    @Test
    @Order(1)
    void theFourthLevelUnlockedIsStillForSale() {
        assertTrue(Maze.waitScreen("mainmenuscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "4"));
        assertTrue(Play.levelList());
        Phone.key(Play.UP);
        assertEquals(3, Play.number("currentLevel"));
        Phone.key(Play.FIRE);
        assertTrue(Maze.waitScreen("demo"));
    }

    @Test
    @Order(2)
    void buyingBySmsFailsAndTheGameStaysADemo() {
        Maze.press("buy");
        assertTrue(Maze.waitScreen("activationscreen"));
        Maze.press("continue");
        assertTrue(Maze.waitScreen("activatedscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        RecordStoreManager.getInstance().open("JB114");
        assertNull(RecordStoreManager.getInstance().read("Mode"));
        RecordStoreManager.getInstance().close();
    }
}
