package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Ninja;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/** Without the ad server; on level 5 the enemy and the lava; winning the last level. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RulesTest {

    @BeforeAll
    static void start() {
        Phone.start("unnamed.NinjaWarriors", "target/test-classes/ads.jad");
    }

    @Test
    @Order(1)
    void withoutTheAdServerTheAdIsMoreGames() {
        assertTrue(Ninja.waitScreen("mainmenuscreen"));
        Ninja.press("scores");
        assertTrue(Ninja.waitScreen("scores"));
        assertTrue(Phone.waitFor(() -> Ninja.nextAdLink() != null, 10000));
        assertEquals("http://www.moregames.example", Ninja.nextAdLink());
        Ninja.press("back");
        assertTrue(Ninja.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void aNinjaTheEnemyTouchesDiesAndTheLevelStartsAgain() {
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "9"));
        assertTrue(Play.playLevel(5));
        Play.press(Play.LEFT, 1);
        Play.press(Play.FIRE, 1);
        Play.step(Play.RIGHT, 3);
        assertTrue(Phone.waitFor(() -> Play.flag("ninjaHit"), 15000));
        assertTrue(Phone.waitFor(() -> Play.flag("restartPrompt") && Play.flag("levelComplete"), 10000));
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(() -> Play.flag("levelReady") && !Play.flag("levelComplete"), 10000));
        assertFalse(Play.flag("ninjaHit"));
        assertEquals(5, Play.number("currentLevel"));
        assertEquals(40, Play.ball().getPosX());
    }

    @Test
    @Order(3)
    void aFireNinjaWalksThroughTheFlickeringLava() {
        Play.press(Play.RIGHT, 13);
        Play.press(Play.DOWN, 4);
        Play.press(Play.FIRE, 1);
        Play.step(Play.RIGHT, 5);
        assertEquals(400, Play.holder().getPosX());
        assertEquals(260, Play.holder().getPosY());
        assertFalse(Play.flag("ninjaHit"));
        int phase = Play.number("tileAnimPhase");
        assertTrue(Phone.waitFor(() -> Play.number("tileAnimPhase") != phase, 10000));
    }

    @Test
    @Order(4)
    void winningTheLastLevelKeepsTheTotalScoreAndOpensTheWinScreen() {
        Phone.key(-7);
        Ninja.press("pause", "menu");
        assertTrue(Ninja.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLevel(9));
        Play.press(Play.RIGHT, 25);
        Play.press(Play.FIRE, 1);
        Play.step(Play.RIGHT, 2);
        assertTrue(Phone.waitFor(() -> Play.holder().getPosX() == 640 && Play.holder().getPosY() <= 80, 10000));
        Play.press(Play.RIGHT, 1);
        Play.step(Play.RIGHT, 1);
        assertTrue(Ninja.waitScreen("youwinscreen"));
        // Three steps scored (the last, to the world's edge, does not).
        assertEquals("997", EMidlet.getInstance().getSettings().get("scorelevel9").getValue());
        int total = 0;
        for (int level = 1; level <= 9; level++) {
            KeyValueRecord best = EMidlet.getInstance().getSettings().get("scorelevel" + level);
            total += best == null ? 0 : Integer.parseInt(best.getValue());
        }
        assertEquals(String.valueOf(total), EMidlet.getInstance().getSettings().get("BestScoreselect").getValue());
    }
}
