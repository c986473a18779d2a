package midlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;
import unnamed.GameProgress;
import unnamed.Grid;
import unnamed.LevelSelectScreen;
import unnamed.SetSelectScreen;

/**
 * The farm game with no mode in its .jad (the code's default, not the demo): the second set opens
 * once its first level is reached, and winning the last level wins the game.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FarmWinTest {

    @BeforeAll
    static void start() {
        Efw.start("midlet.Volfeid", "src/test/resources/unsold.jad");
    }

    /** Claims the corner, then puts the level's cow in it. */
    private static void claimAndTame() {
        Farm.place(Farm.animal(), Grid.toScreenX(Grid.getColumnCount() - 4), Grid.toScreenY(4));
        Farm.claimCorner(7);
        Farm.place(Farm.animal(), Grid.toScreenX(3) + 4, Grid.toScreenY(Grid.getRowCount() - 3) + 4);
    }

    @Test
    @Order(1)
    void withoutDemoTheIntroComesFirstAndASetIsLockedUntilReached() {
        assertTrue(Efw.waitScreen("intro"));
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        assertTrue(Phone.waitFor(SetSelectScreen::isBuilt, 30000));
        Phone.key(Farm.RIGHT);
        Phone.key(Farm.FIRE);
        assertFalse(LevelSelectScreen.isActive());
    }

    @Test
    @Order(2)
    void reachingTheFirstLevelOfTheNextSetUnlocksIt() {
        GameProgress.getInstance().getSession(2).setPhase(1);
        Phone.key(Farm.LEFT);
        Phone.key(Farm.FIRE);
        Phone.key(Farm.DOWN);
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(2));
        Phone.key(Farm.FIRE);
        claimAndTame();
        assertTrue(Farm.waitLevelScreen(2));
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(3));
        assertEquals("YOU JUST UNLOCKED SET 2", Farm.label("cont4"));
        Phone.key(Farm.FIRE);
        assertEquals("Claim 5% of the field", Farm.label("collected0"));
    }

    @Test
    @Order(3)
    void winningTheLastLevelWinsTheGame() {
        Phone.key(Farm.FIRE);
        Farm.claimCorner(7);
        assertTrue(Farm.waitLevelScreen(3));
        assertEquals("LEVEL COMPLETED", Farm.label("ToDoLabel"));
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(4));
        Phone.key(Farm.FIRE);
        claimAndTame();
        assertTrue(Farm.waitLevelScreen(4));
        Phone.key(Farm.FIRE);
        assertTrue(Efw.waitScreen("youwinscreen"));
    }
}
