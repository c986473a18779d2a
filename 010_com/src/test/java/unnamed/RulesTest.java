package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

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
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("scores");
        assertTrue(Menus.waitScreen("scores"));
        assertTrue(Phone.waitFor(() -> Menus.nextAdLink() != null, 30000));
        assertEquals("http://www.moregames.example", Menus.nextAdLink());
        Menus.press("back");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void aNinjaTheEnemyTouchesDiesAndTheLevelStartsAgain() {
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "9"));
        assertTrue(Play.playLevel(5));
        Play.press(Play.LEFT, 1);
        Play.press(Play.FIRE, 1);
        Play.step(Play.RIGHT, 3);
        assertTrue(Phone.waitFor(() -> Menus.flag("ninjaHit"), 30000));
        assertTrue(Phone.waitFor(() -> Menus.flag("restartPrompt") && Menus.flag("levelComplete"), 30000));
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(() -> Menus.flag("levelReady") && !Menus.flag("levelComplete"), 30000));
        assertFalse(Menus.flag("ninjaHit"));
        assertEquals(5, Menus.number("currentLevel"));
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
        assertFalse(Menus.flag("ninjaHit"));
        int phase = Menus.number("tileAnimPhase");
        assertTrue(Phone.waitFor(() -> Menus.number("tileAnimPhase") != phase, 30000));
    }

    @Test
    @Order(4)
    void winningTheLastLevelKeepsTheTotalScoreAndOpensTheWinScreen() {
        Phone.key(-7);
        Menus.press("pause", "menu");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLevel(9));
        Play.press(Play.RIGHT, 25);
        Play.press(Play.FIRE, 1);
        Play.step(Play.RIGHT, 2);
        assertTrue(Phone.waitFor(() -> Play.holder().getPosX() == 640 && Play.holder().getPosY() <= 80, 30000));
        Play.press(Play.RIGHT, 1);
        Play.step(Play.RIGHT, 1);
        assertTrue(Menus.waitScreen("youwinscreen"));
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
