package alnoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;
import unnamed.KeyValueRecord;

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
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "4"));
        assertTrue(Play.levelList());
        Phone.key(Play.UP);
        assertEquals(3, Menus.number("currentLevel"));
        Phone.key(Play.FIRE);
        assertTrue(Menus.waitScreen("demo"));
    }

    @Test
    @Order(2)
    void buyingBySmsFailsAndTheGameStaysADemo() throws Exception {
        Menus.buyingBySmsFailsUnpaid();
    }
}
