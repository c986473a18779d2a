package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Ui;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;
import unnamed.Drawable;
import unnamed.GameState;
import unnamed.RecordStore;

/** Playing the 005 game: its story, its playfield, its pause menu, its end and the exit, on one run. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AntPlayTest {

    static GameServer server;
    static GameScreen game;

    @BeforeAll
    static void start() throws Exception {
        server = Ui.start();
        assertTrue(Ui.waitScreen("mainmenuscreen"));
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static Object field(String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    static Drawable ant() throws Exception {
        return (Drawable) field("ant");
    }

    static int score() throws Exception {
        return ((Integer) field("score")).intValue();
    }

    /**
     * Puts a bonus of the kind onto the ant, as the rising rows would bring it, once the dust of a
     * slam (which sweeps the bonuses away) has settled.
     */
    static Bonus bonus(int kind) throws Exception {
        assertTrue(Phone.waitFor(() -> { try { return !(Boolean) field("dustActive"); } catch (Exception e) { return false; } }, 30000));
        Bonus bonus = new Bonus(kind);
        bonus.setPosition(ant().getX(), ant().getY());
        ((Vector) field("bonuses")).addElement(bonus);
        return bonus;
    }

    /** Full red, as the device's 16-bit colours show it. */
    static boolean red(int rgb) {
        return (rgb & 0xF00000) == 0xF00000 && (rgb & 0xFFFF) == 0;
    }

    @Test
    @Order(1)
    void startShowsTheStoryScreensInTurnAndFireSkipsToThePlayfield() {
        Ui.tap("play");
        assertTrue(Ui.waitGame());
        assertEquals(0, GameState.getInstance().getCurrentLevel());
        assertTrue(Phone.waitFor(() -> GameState.getInstance().getCurrentLevel() == 2, 30000), "s1, then s2, then s3");
        assertTrue(Ui.waitGame());
        Phone.key(-5);
        assertTrue(Phone.waitFor(() -> GameState.getInstance().getCurrentLevel() == 8, 30000));
        assertTrue(Ui.waitGame());
        game = Ui.game();
    }

    @Test
    @Order(2)
    void playfieldScrollsTheAntSteersAndJumps() throws Exception {
        Vector rows = (Vector) field("rowsA");
        int rowY = ((Drawable) rows.elementAt(0)).getY();
        // down: into the firm ground of the first row, where the quake cannot reach
        Phone.display().keyPressed(-2);
        assertTrue(Phone.waitFor(() -> { try { return ant().getY() > 210; } catch (Exception e) { return false; } }, 30000));
        Phone.display().keyReleased(-2);
        assertTrue(((Drawable) rows.elementAt(0)).getY() < rowY, "the rows rise");
        assertTrue(Phone.waitFor(() -> { try { return ant().getX() == 95; } catch (Exception e) { return false; } }, 30000),
                "the ant stands on the ground");
        Phone.key(-4);
        assertTrue(Phone.waitFor(() -> { try { return ant().getX() > 140; } catch (Exception e) { return false; } }, 30000),
                "right jumps up");
        assertTrue(Phone.waitFor(() -> { try { return ant().getX() == 95; } catch (Exception e) { return false; } }, 30000),
                "and it lands again");
    }

    @Test
    @Order(3)
    void pauseStopsTheGameAndResumeGoesOn() throws Exception {
        Phone.key(-7);
        assertTrue(Phone.waitFor(Ui::paused, 30000));
        int frame = ((Integer) field("frame")).intValue();
        Phone.sleep(200);
        assertEquals(frame, ((Integer) field("frame")).intValue(), "no frame while paused");
        Phone.key(-5); // the focused first button, resume
        assertTrue(Phone.waitFor(() -> !Ui.paused(), 30000));
    }

    @Test
    @Order(3)
    void anInterruptionReturnsToThePaintedPauseMenuAndTheGameGoesOn() throws Exception {
        Displayable canvas = Phone.current();
        EMidlet.getInstance().pauseApp(); // a call comes in
        EMidlet.getInstance().startApp();
        assertSame(canvas, Phone.current(), "the game stays on the display");
        assertTrue(Ui.paused(), "on its pause menu");
        Field repaint = canvas.getClass().getDeclaredField("paused");
        repaint.setAccessible(true);
        assertFalse(repaint.getBoolean(canvas), "which is painted");
        Phone.key(-5); // resume
        assertTrue(Ui.waitGame());
    }

    @Test
    @Order(4)
    void aStoppedRowSlidesOutAndScrollingResumes() throws Exception {
        assertTrue(Phone.waitFor(() -> !game.scrolling, 15000), "the rows stop");
        assertTrue(Phone.waitFor(() -> game.fastMode, 30000), "the ground shakes, then surges");
        assertTrue(Phone.waitFor(() -> game.ended, 30000), "the slab slams down");
        Vector slabs = (Vector) field("rowsD");
        assertTrue(((Drawable) slabs.elementAt(0)).getX() < 0, "below its place");
        assertTrue(Phone.waitFor(() -> game.scrolling, 30000), "the round is over: the rows rise again");
        assertTrue(Phone.waitFor(() -> ((Drawable) slabs.elementAt(0)).getX() >= 0, 30000), "and the slab comes back");
        assertFalse((Boolean) field("endSequence"), "the ant in the firm ground lives");
    }

    @Test
    @Order(5)
    void bonusesScore() throws Exception {
        int before = score();
        Bonus bonus = bonus(1);
        assertTrue(Phone.waitFor(() -> { try { return score() >= before + 500; } catch (Exception e) { return false; } }, 30000));
        assertFalse(((Vector) field("bonuses")).contains(bonus));
    }

    @Test
    @Order(6)
    void negativeBonusFlashesRedAndCostsALife() throws Exception {
        Vector lives = (Vector) field("lives");
        assertEquals(5, lives.size());
        Ui.holdPaint(true);
        int before = score();
        bonus(11);
        assertTrue(Phone.waitFor(() -> lives.size() == 4, 30000));
        assertEquals(Math.max(0, before - 500), score());
        assertTrue(red(Phone.pixel(Phone.screen(), 120, 160)), "one red frame");
        assertFalse(red(Phone.pixel(Phone.screen(), 120, 160)), "then the game again");
        Ui.holdPaint(false);
    }

    @Test
    @Order(7)
    void losingTheLastLifeEndsInTheGameOverMenuWithTheScoreSaved() throws Exception {
        Vector lives = (Vector) field("lives");
        for (int i = lives.size(); i > 0; i--) {
            if (i == 1) {
                bonus(1); // 500 points to keep
                bonus(1);
                assertTrue(Phone.waitFor(() -> { try { return score() >= 1000; } catch (Exception e) { return false; } }, 30000));
            }
            int left = i - 1;
            bonus(11);
            assertTrue(Phone.waitFor(() -> lives.size() == left, 30000));
        }
        assertTrue((Boolean) field("endSequence"));
        assertTrue(Ui.waitScreen("gameoverscreen"));
        // the score shown and the best score saved are the same: the 500 kept and what the game added
        String best = Ui.setting("BestScore8");
        assertTrue(Integer.parseInt(best) >= 500);
        assertEquals("Score:" + best + " \n Best Score- " + best, Ui.text("gameoverscreen", "score"));
    }

    @Test
    @Order(8)
    void exitSavesTheSettings() {
        String best = Ui.setting("BestScore8");
        Ui.tap("menu");
        assertTrue(Ui.waitScreen("mainmenuscreen"));
        Ui.tap("exit");
        RecordStore.getInstance().setStoreName("RENNOLIX_SETTINGS");
        assertTrue(Phone.waitFor(() -> RecordStore.getInstance().load("BestScore8") != null, 30000));
        assertEquals(best, RecordStore.getInstance().load("BestScore8").getValue());
    }
}
