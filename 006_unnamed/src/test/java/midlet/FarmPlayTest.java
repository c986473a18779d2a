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
import unnamed.LevelScreen;
import unnamed.LevelSelectScreen;
import unnamed.MenuItem;
import unnamed.SetSelectScreen;

/** The play jobs of the farm game in demo mode, one after another on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FarmPlayTest {

    @BeforeAll
    static void start() {
        Efw.start("midlet.Volfeid", "volfeid.jad");
        Efw.waitScreen("demointro");
        Efw.tap("play");
        Efw.waitScreen("mainmenuscreen");
    }

    private static boolean focused(String id) {
        return ((MenuItem) SetSelectScreen.getInstance().getComponent(id)).isFocused();
    }

    @Test
    @Order(1)
    void startOpensTheHarvestSets() {
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        assertTrue(Phone.waitFor(SetSelectScreen::isBuilt, 30000));
        assertTrue(focused("set 0"));
        assertEquals(2, GameProgress.getInstance().getSession(0).getStatus(), "the first level is played");
    }

    @Test
    @Order(2)
    void theSecondSetStaysLockedInTheDemo() {
        Phone.key(Farm.RIGHT);
        assertTrue(focused("set 1"));
        Phone.key(Farm.FIRE);
        assertFalse(LevelSelectScreen.isActive());
        assertTrue(SetSelectScreen.isBuilt());
    }

    @Test
    @Order(3)
    void choosingTheFirstSetAndALevelShowsItsObjectives() {
        Phone.key(Farm.LEFT);
        Phone.key(Farm.FIRE);
        assertTrue(LevelSelectScreen.isActive());
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(1));
        assertEquals("Claim 5% of the field", Farm.label("collected0"));
    }

    @Test
    @Order(4)
    void closingATrailOnTheFenceClaimsTheCornerAndWinsTheLevel() {
        Phone.key(Farm.FIRE);
        assertTrue(LevelScreen.isActionPending());
        Farm.claimCorner(7);
        assertEquals('7', Farm.cell(Grid.toScreenX(3), Grid.toScreenY(Grid.getRowCount() - 3)));
        assertTrue(Phone.waitFor(() -> LevelCanvas.scoreboard.getProgress() >= 5, 30000), "the claim counted");
        assertTrue(Farm.waitLevelScreen(1));
        assertEquals("LEVEL COMPLETED", Farm.label("ToDoLabel"));
        assertEquals(2, GameProgress.getInstance().getSession(1).getStatus());
        assertTrue(GameProgress.getInstance().getSession(1).getBestScore() > 0);
    }

    @Test
    @Order(5)
    void fireGoesOnToTheNextLevelAndItsObjectives() {
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(2));
        assertEquals("Tame the cow", Farm.label("collected0"));
        Phone.key(Farm.FIRE);
        assertTrue(LevelScreen.isActionPending());
        assertTrue(Phone.waitFor(() -> LevelCanvas.timeLeft < 90, 30000), "the clock counts down");
    }

    @Test
    @Order(6)
    void starShowsTheToDoListAndFireGoesBackToTheField() {
        Phone.key('*');
        assertTrue(LevelScreen.isLevelActive());
        assertEquals("TO DO LIST", Farm.label("ToDoLabel"));
        Phone.key(Farm.FIRE);
        assertFalse(LevelScreen.isLevelActive());
        assertTrue(LevelScreen.isActionPending());
    }

    @Test
    @Order(7)
    void anAnimalOnTheTrailCostsALifeAndErasesTheTrail() {
        Farm.place(Farm.animal(), Grid.toScreenX(Grid.getColumnCount() - 4), Grid.toScreenY(4));
        int row = Farm.row() - 3;
        Farm.walkUntil(Farm.UP, () -> Farm.row() <= row);
        int col = Farm.column();
        assertEquals('9', Grid.grid[col][row]);
        Farm.place(Farm.animal(), LevelCanvas.scoreboard.getPosition().getX(), LevelCanvas.scoreboard.getPosition().getY());
        assertTrue(Phone.waitFor(() -> Grid.grid[col][row] == 0, 30000));
        assertEquals(2, LevelCanvas.scoreboard.getHealth());
    }

    @Test
    @Order(8)
    void theClockRunningOutFailsTheLevelAndFireRestartsIt() {
        LevelCanvas.timeLeft = 1;
        assertTrue(Phone.waitFor(() -> LevelScreen.isLevelActive(), 30000));
        assertEquals("LEVEL FAILED", Farm.label("ToDoLabel"));
        assertEquals(1, GameProgress.getInstance().getSession(2).getStatus());
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(2));
        assertEquals("Tame the cow", Farm.label("collected0"));
        assertEquals(3, LevelCanvas.scoreboard.getHealth());
    }

    @Test
    @Order(9)
    void losingTheLastLifeEndsTheGameWithItsScore() {
        Phone.key(Farm.FIRE);
        LevelCanvas.scoreboard.setHealth(1);
        LevelCanvas.timeLeft = 1;
        assertTrue(Efw.waitScreen("gameoverscreen"));
        assertFalse(Efw.gameRunning());
        assertEquals(String.valueOf(GameProgress.getInstance().getCurrentScore()),
                ((unnamed.TextItem) Efw.screen("gameoverscreen").getComponent("score")).getFontName());
        assertEquals("1", Efw.record("LevelStatusPasture"), "leaving the game saves its progress");
    }

    @Test
    @Order(10)
    void aPlayedLevelCanBeChosenAgain() {
        Efw.tap("again");
        assertTrue(Efw.waitGame());
        assertTrue(Phone.waitFor(SetSelectScreen::isBuilt, 30000));
        Phone.key(Farm.FIRE);
        Phone.key(Farm.DOWN);
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(2));
    }

    @Test
    @Order(11)
    void claimedAnimalsAreTamedAndClaimedPlantsHarvested() {
        Phone.key(Farm.FIRE);
        Farm.place(Farm.animal(), Grid.toScreenX(Grid.getColumnCount() - 4), Grid.toScreenY(4));
        Farm.claimCorner(7);
        int x = Grid.toScreenX(3);
        int y = Grid.toScreenY(Grid.getRowCount() - 3);
        assertEquals('7', Farm.cell(x, y));
        Farm.place(Farm.plant(), x, y);
        assertTrue(Phone.waitFor(() -> LevelCanvas.scoreboard.getCorn() == 1, 30000));
        Farm.place(Farm.animal(), x + 4, y + 4);
        assertTrue(Phone.waitFor(() -> LevelCanvas.scoreboard.getCows() == 1, 30000));
        assertTrue(Farm.waitLevelScreen(2));
        assertEquals("LEVEL COMPLETED", Farm.label("ToDoLabel"));
    }

    @Test
    @Order(12)
    void theDemoEndsAfterTheFirstSet() {
        Phone.key(Farm.FIRE);
        assertTrue(Farm.waitLevelScreen(3));
        assertEquals("YOU COMPLETED DEMO VERSION.", Farm.label("cont4"));
        Phone.key(Farm.FIRE);
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }
}
