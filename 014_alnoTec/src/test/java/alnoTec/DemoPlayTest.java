package alnoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** In the demo of the shipped .jad, the third level won leads to the purchase, not to the fourth. */
class DemoPlayTest {

    @Test
    void theThirdLevelWonInTheDemoLeadsToThePurchase() {
        Phone.start("alnoTec.MidletMaze", "maze.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLast(3));
        assertTrue(Play.cross(Play.RIGHT, 4));
        Play.walk(Play.RIGHT, 7);
        assertTrue(Play.cross(Play.DOWN, 5));
        assertTrue(Play.walkUntil(Play.DOWN, () -> !Menus.flag("inPlay"), 5));
        Menus.tick(25);
        Phone.key(Play.FIRE);
        Menus.tick(1);
        assertTrue(Menus.waitScreen("demo"));
        assertEquals(4, ((MidletMaze) EMidlet.getInstance()).unlockedLevels);
    }
}
