package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.ActionCommand;
import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Rider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/** The demo of the shipped .jad: levels 1 to 4 free, the fifth on for sale, buying by SMS unpaid, the countdown. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DemoTest {

    @BeforeAll
    static void start() {
        Phone.start("unnamed.StarRider", "starrider.jad");
    }

    @Test
    @Order(1)
    void startsOnTheMainMenuWithTheDemoCountingDown() {
        assertTrue(Rider.waitScreen("mainmenuscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        assertTrue(Phone.waitFor(() -> Rider.demoSecondsLeft() < 300, 3000));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "5"));
    }

    @Test
    @Order(2)
    void theFourthLevelIsFreeAndTheFifthForSale() {
        assertTrue(Play.playLevel(4));
        new ActionCommand(null, "OPENMENU", "mainmenuscreen").run();
        assertTrue(Rider.waitScreen("mainmenuscreen"));
        assertTrue(Play.choose(5));
        assertTrue(Rider.waitScreen("demo"));
    }

    @Test
    @Order(3)
    void theDemoGoesOnFromTheClearedThirdLevelToTheFifthWhichIsForSale() {
        new ActionCommand(null, "OPENMENU", "mainmenuscreen").run();
        assertTrue(Rider.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLevel(3));
        Play.clearLevel();
        Play.hold(Play.FIRE, 1);
        assertEquals(5, Play.level());
        assertTrue(EMidlet.getInstance().getSettings().get("scorelevel3") != null);
        assertTrue(Rider.waitScreen("demo"));
    }

    @Test
    @Order(4)
    void buyingBySmsFailsUnpaidAndLeadsBackToTheActivationScreen() throws Exception {
        Rider.press("demo", "buy");
        assertTrue(Rider.waitScreen("activationscreen"));
        Rider.press("activationscreen", "continue");
        assertTrue(Rider.waitScreen("activatedscreen"));
        assertEquals("Message delivery failed. Please try again later.", Rider.messageText("activatedscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        RecordStoreManager.getInstance().open("JB121");
        assertNull(RecordStoreManager.getInstance().read("Mode"));
        RecordStoreManager.getInstance().close();
        Phone.key(Play.FIRE);
        assertTrue(Rider.waitScreen("activationscreen"));
    }

    @Test
    @Order(5)
    void theDemoCountdownEndsOnTheDemoScreen() {
        new ActionCommand(null, "CHANGESCREENTO", "mainmenuscreen").run();
        assertTrue(Rider.waitScreen("mainmenuscreen"));
        Rider.almostEndDemo();
        assertTrue(Rider.waitScreen("demo"));
    }
}
