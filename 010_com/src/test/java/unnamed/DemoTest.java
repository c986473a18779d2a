package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.cldc.sms.Connection;

import testkit.Phone;

/** The demo of the shipped .jad: its countdown, levels 4 to 9 for sale, and buying by SMS. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DemoTest {

    @BeforeAll
    static void start() {
        Phone.start("unnamed.NinjaWarriors", "ninja.jad");
    }

    @Test
    @Order(1)
    void startsOnTheMainMenuWithTheDemoCountingDownAndTheActivationScreenBuilt() {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        assertTrue(Phone.waitFor(() -> Menus.demoSecondsLeft() < 300, 30000));
        assertNotNull(Menus.widget("activationscreen", "continue"));
        assertNotNull(Menus.widget("activationscreen", "quit"));
    }

    @Test
    @Order(2)
    void aLevelAfterTheThirdIsForSaleInTheDemo() {
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "9"));
        Menus.press("play");
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        Phone.key(Play.DOWN);
        Phone.key(Play.DOWN);
        Phone.key(Play.DOWN);
        Phone.key(Play.FIRE);
        assertTrue(Menus.waitScreen("demo"));
    }

    @Test
    @Order(3)
    void buyingBySmsFailsUnpaidAndLeadsBackToTheActivationScreen() throws Exception {
        Menus.buyingBySmsFailsUnpaid();
    }

    @Test
    @Order(4)
    void theDemoCountdownEndsOnTheDemoScreen() {
        Menus.demoCountdownEndsOnTheDemoScreen();
    }

    @Test
    @Order(5)
    void aSentSmsActivatesTheFullVersionWithAllLevels() throws Exception {
        Connection.outbox = new Vector();
        Menus.press("buy");
        assertTrue(Menus.waitScreen("activationscreen"));
        Menus.press("continue");
        assertTrue(Phone.waitFor(() -> Connection.outbox.size() == 1, 30000));
        assertEquals("NINJA", ((Connection.Text) Connection.outbox.elementAt(0)).text);
        assertTrue(Menus.waitScreen("activatedscreen"));
        assertEquals(1, AdCache.getInstance().getMode());
        assertEquals("f", Menus.stored("JB110", "Mode"));
        assertEquals(1, Menus.licenceModeAtStart());
        Phone.key(Play.FIRE);
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLevel(4));
        assertEquals(4, Menus.number("currentLevel"));
    }
}
