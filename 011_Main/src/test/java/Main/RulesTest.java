package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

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

/** Pausing on the level list, the score's floor and best, and the demo's sale after the third phase. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RulesTest {

    @BeforeAll
    static void start() {
        Phone.start("Main.Main_2", "doormaze.jad");
    }

    @Test
    @Order(1)
    void pauseAndResumeOnTheLevelListKeepTheListAndTheProgress() {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "3"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("scorelevel3", "99999"));
        Menus.press("play");
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        Phone.key(Play.PAUSE);
        Menus.press("pause", "resume");
        assertTrue(Menus.playing());
        assertEquals(0, GameState.getInstance().getState());
        assertEquals("3", Menus.setting("lastlevel"));
    }

    @Test
    @Order(2)
    void aScoreBelowZeroCountsAsZeroAndKeepsTheBetterBest() throws Exception {
        Phone.key(Play.DOWN);
        Phone.key(Play.DOWN);
        Phone.key(Play.FIRE);
        assertTrue(Play.built());
        assertEquals(3, Menus.number("levelNumber"));
        Play.serially(() -> Play.player().placeAt(5, 8));
        Field time = LedCountdown.class.getDeclaredField("value");
        time.setAccessible(true);
        time.setInt(Play.timer(), 3000);
        Play.step(Play.RIGHT_KEY);
        assertTrue(Phone.waitFor(() -> Play.player().finished, 30000));
        Play.tick(1);
        assertEquals(0, Menus.number("score"));
        Phone.screen();
        assertEquals("99999", Menus.setting("scorelevel3"));
    }

    @Test
    @Order(3)
    void inTheDemoTheKeyAfterTheThirdPhaseSavesTheFourthAndOpensTheDemoScreen() {
        Play.key(Play.ONE_KEY);
        assertTrue(Menus.waitScreen("demo"));
        assertEquals("4", Menus.setting("lastlevel"));
    }
}
