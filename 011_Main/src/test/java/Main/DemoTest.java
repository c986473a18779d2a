package Main;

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

/** The demo of the shipped .jad: its countdown, the phases from the fourth on for sale, and buying by SMS. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DemoTest {

    @BeforeAll
    static void start() {
        Phone.start("Main.Main_2", "doormaze.jad");
    }

    @Test
    @Order(1)
    void startsOnTheMainMenuWithTheDemoCountingDownAndTheActivationScreenBuilt() {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertEquals(0, AdCache.getInstance().getMode());
        assertTrue(Phone.waitFor(() -> Menus.demoSecondsLeft() < 300, 30000));
        assertTrue(Menus.registered("activationscreen"));
    }

    @Test
    @Order(2)
    void theListSellsThePhasesAfterTheThirdAndChoosingTheFourthOpensTheDemoScreen() {
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "5"));
        Menus.press("play");
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        // "BUY" in the fourth cell, in a frame of the list painted whole
        assertTrue(Phone.waitFor(() -> Phone.pixel(Phone.screen(), 180, 68) == 0xFFFFFF, 30000));
        for (int i = 0; i < 3; i++) {
            Phone.key(Play.DOWN);
        }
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
}
