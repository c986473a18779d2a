package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Ninja;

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
        assertTrue(Ninja.waitScreen("mainmenuscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        assertTrue(Phone.waitFor(() -> Ninja.demoSecondsLeft() < 300, 10000));
        assertNotNull(Ninja.widget("activationscreen", "continue"));
        assertNotNull(Ninja.widget("activationscreen", "quit"));
    }

    @Test
    @Order(2)
    void aLevelAfterTheThirdIsForSaleInTheDemo() {
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "9"));
        Ninja.press("play");
        assertTrue(Phone.waitFor(Ninja::playing, 10000));
        Phone.key(Play.DOWN);
        Phone.key(Play.DOWN);
        Phone.key(Play.DOWN);
        Phone.key(Play.FIRE);
        assertTrue(Ninja.waitScreen("demo"));
    }

    @Test
    @Order(3)
    void buyingBySmsFailsUnpaidAndLeadsBackToTheActivationScreen() throws Exception {
        Ninja.press("buy");
        assertTrue(Ninja.waitScreen("activationscreen"));
        Ninja.press("continue");
        assertTrue(Ninja.waitScreen("activatedscreen"));
        assertEquals("Message delivery failed. Please try again later.", Ninja.messageText("activatedscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        RecordStoreManager.getInstance().open("JB110");
        assertNull(RecordStoreManager.getInstance().read("Mode"));
        RecordStoreManager.getInstance().close();
        Phone.key(Play.FIRE);
        assertTrue(Ninja.waitScreen("activationscreen"));
    }

    @Test
    @Order(4)
    void theDemoCountdownEndsOnTheDemoScreen() {
        Ninja.almostEndDemo();
        assertTrue(Ninja.waitScreen("demo"));
    }

    @Test
    @Order(5)
    void aSentSmsActivatesTheFullVersionWithAllLevels() throws Exception {
        Connection.outbox = new Vector();
        Ninja.press("buy");
        assertTrue(Ninja.waitScreen("activationscreen"));
        Ninja.press("continue");
        assertTrue(Phone.waitFor(() -> Connection.outbox.size() == 1, 10000));
        assertEquals("NINJA", ((Connection.Text) Connection.outbox.elementAt(0)).text);
        assertTrue(Ninja.waitScreen("activatedscreen"));
        assertEquals(1, AdCache.getInstance().getMode());
        RecordStoreManager.getInstance().open("JB110");
        assertEquals("f", RecordStoreManager.getInstance().read("Mode").getValue());
        RecordStoreManager.getInstance().close();
        assertEquals(1, Ninja.licenceModeAtStart());
        Phone.key(Play.FIRE);
        assertTrue(Ninja.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLevel(4));
        assertEquals(4, Play.number("currentLevel"));
    }
}
