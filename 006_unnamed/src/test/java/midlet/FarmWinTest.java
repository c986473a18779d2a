package midlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;
import unnamed.GameProgress;
import unnamed.Grid;
import unnamed.LevelSelectScreen;
import unnamed.SceneManager;
import unnamed.SetSelectScreen;
import unnamed.Wanderer;

/**
 * The farm game with no mode in its .jad (the code's default, not the demo): the second set opens
 * once its first level is reached, and winning the last level, of the fifth set, wins the game.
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
        for (int level = 9; level <= 10; level++) { // the last set reached, as the second one was
            GameProgress.getInstance().getSession(level).setPhase(1);
            GameProgress.getInstance().getSession(level).save();
        }
        Phone.key(Farm.FIRE);
        Phone.key('#');
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        assertTrue(Phone.waitFor(SetSelectScreen::isBuilt, 30000));
        for (int i = 0; i < 4; i++) {
            Phone.key(Farm.RIGHT);
        }
        Phone.key(Farm.FIRE);
        Phone.key(Farm.DOWN);
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(10));
        Phone.key(Farm.FIRE);
        Vector animals = SceneManager.getSprites();
        for (int i = 0; i < animals.size(); i++) { // all stand still on the right, off the farmer's way
            Farm.stop((Wanderer) animals.elementAt(i));
            Farm.place((Wanderer) animals.elementAt(i), Grid.toScreenX(Grid.getColumnCount() - 4), Grid.toScreenY(3 + 4 * i));
        }
        for (int x = 0; x < Grid.getColumnCount(); x++) { // and the stones, wherever they fell, block no way
            for (int y = 0; y < Grid.getRowCount(); y++) {
                if (Grid.visitedGrid[x][y] == '4') {
                    Grid.visitedGrid[x][y] = 0;
                }
            }
        }
        Farm.claimCorner(26);
        for (int i = 0, pen = 0; i < animals.size(); i++) { // the bees stay out
            if (!((Wanderer) animals.elementAt(i)).getName().equals("bee")) {
                Farm.place((Wanderer) animals.elementAt(i), Grid.toScreenX(3 + 4 * (pen % 3)) + 4,
                        Grid.toScreenY(Grid.getRowCount() - 4 - 6 * (pen++ / 3)) + 4);
            }
        }
        assertTrue(Farm.waitLevelScreen(10));
        assertEquals("LEVEL COMPLETED", Farm.label("ToDoLabel"));
        Phone.key(Farm.FIRE);
        assertTrue(Efw.waitScreen("youwinscreen"));
    }
}
