package Main;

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

/** The last phase won: the total of the best scores kept, and the win screen, whose submit opens the scores screen. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WinAndScoresTest {

    @BeforeAll
    static void start() {
        Phone.start("Main.Main_2", "target/test-classes/ads.jad");
    }

    @Test
    @Order(1)
    void finishingTheTwentiethPhaseKeepsTheTotalOfTheBestScoresAndOpensTheWinScreen() {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "20"));
        for (int level = 1; level < 20; level++) {
            EMidlet.getInstance().getSettings().add(new KeyValueRecord("scorelevel" + level, "100"));
        }
        Menus.press("play");
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        for (int i = 1; i < 20; i++) {
            Phone.key(Play.DOWN);
        }
        Phone.key(Play.FIRE);
        assertTrue(Play.built());
        assertEquals(20, Menus.number("levelNumber"));
        // The exit's every side has a door or a switch; with them taken away the man steps onto it.
        Play.serially(() -> {
            ((java.util.Vector) Menus.field("sprites")).removeAllElements();
            Play.player().placeAt(5, 5);
        });
        Play.step(Play.DOWN_KEY);
        assertTrue(Phone.waitFor(() -> Play.player().finished, 30000));
        Play.tick(1);
        assertTrue(Menus.waitScreen("youwinscreen"));
        int last = Integer.parseInt(Menus.setting("scorelevel20"));
        assertEquals(20 * 4000 - Play.timer().getValue() * 5 - 3, last);
        assertEquals(String.valueOf(19 * 100 + last), Menus.setting("BestScoreplay"));
    }

    @Test
    @Order(2)
    void itsSubmitOpensTheScoresScreen() {
        Menus.press("submit");
        assertTrue(Menus.waitScreen("scores"));
    }
}
