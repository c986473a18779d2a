package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.ActionCommand;
import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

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
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        assertTrue(Phone.waitFor(() -> Menus.demoSecondsLeft() < 300, 30000));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "5"));
    }

    @Test
    @Order(2)
    void theFourthLevelIsFreeAndTheFifthForSale() {
        assertTrue(Play.playLevel(4));
        new ActionCommand(null, "OPENMENU", "mainmenuscreen").run();
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertTrue(Play.choose(5));
        assertTrue(Menus.waitScreen("demo"));
    }

    @Test
    @Order(3)
    void theDemoGoesOnFromTheClearedThirdLevelToTheFifthWhichIsForSale() {
        new ActionCommand(null, "OPENMENU", "mainmenuscreen").run();
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLevel(3));
        Play.clearLevel();
        Play.hold(Play.FIRE, 1);
        assertEquals(5, Play.level());
        assertTrue(EMidlet.getInstance().getSettings().get("scorelevel3") != null);
        assertTrue(Menus.waitScreen("demo"));
    }

    @Test
    @Order(4)
    void buyingBySmsFailsUnpaidAndLeadsBackToTheActivationScreen() throws Exception {
        Menus.buyingBySmsFailsUnpaid();
    }

    @Test
    @Order(5)
    void theDemoCountdownEndsOnTheDemoScreen() {
        new ActionCommand(null, "CHANGESCREENTO", "mainmenuscreen").run();
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.demoCountdownEndsOnTheDemoScreen();
    }
}
