package alnoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import testkit.Phone;
import unnamed.AnimatedSprite2;

/** A play of the first two levels, one job after another on one run of the MIDlet: won, timed, paused, lost. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayJobsTest {

    static MIDlet midlet;

    @BeforeAll
    static void start() {
        midlet = Phone.start("alnoTec.MidletMaze", "target/test-classes/ads.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(1)
    void theLevelListOffersOnlyTheUnlockedFirstLevel() {
        assertTrue(Play.levelList());
        assertEquals(1, ((MidletMaze) EMidlet.getInstance()).unlockedLevels);
        Phone.key(Play.DOWN);
        assertEquals(0, Menus.number("currentLevel"));
        Phone.key(Play.UP);
        assertEquals(0, Menus.number("currentLevel"));
        // the first level's cell is the selected one, the second's the locked one
        Image list = Phone.screen();
        assertTrue(rowHas(list, 60, 0xC02020));
        assertTrue(rowHas(list, 82, 0x404040));
        assertFalse(rowHas(list, 82, 0x2060C0));
        assertTrue(Play.start());
        Play.stopClock();
        assertEquals(1, Menus.number("levelNumber"));
        assertEquals(0, Menus.number("mazeIndex"));
    }

    private static boolean rowHas(Image image, int y, int rgb) {
        for (int x = 0; x < image.getWidth(); x++) {
            if (Phone.pixel(image, x, y) == rgb) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Order(2)
    void theMouseTakesACoinAndCrossesIntoTheRoomBelow() {
        Play.walk(Play.RIGHT, 4);
        assertEquals(90, Play.x());
        assertEquals(0, Play.grid()[10][8]);
        assertEquals(85, Menus.number("moveSpeed"));
        assertTrue(Play.cross(Play.DOWN, 1));
        assertEquals(17, Play.y());
    }

    @Test
    @Order(3)
    void theGoalWinsTheLevelSavesItsScoreAndUnlocksTheNextLevel() {
        assertTrue(Play.walkUntil(Play.DOWN, () -> !Menus.flag("inPlay"), 20));
        // 3 coins (30 points, 15 s) and 80 + 15 s left: 8 * 30 + 7 * 95 + 3 * 285 + 101
        assertEquals("1861", EMidlet.getInstance().getSettings().get("scorelevel1").getValue());
        Menus.tick(25);
        Phone.key(Play.FIRE);
        Menus.tick(1);
        assertTrue(Phone.waitFor(() -> Menus.flag("ready") && Menus.number("levelNumber") == 2, 30000));
        assertEquals(2, ((MidletMaze) EMidlet.getInstance()).unlockedLevels);
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel").getValue());
    }

    @Test
    @Order(4)
    void theTimeLeftDropsOnceASecondFromTheFirstStep() {
        Phone.sleep(1500);
        assertEquals(80, Menus.number("moveSpeed"));
        Play.walk(Play.RIGHT, 1);
        assertTrue(Phone.waitFor(() -> Menus.number("moveSpeed") <= 78, 30000));
        Play.stopClock();
        Menus.tick(1);
        int left = Menus.number("moveSpeed");
        assertEquals(left / 10 % 10, ((AnimatedSprite2) Menus.field("tensDigit")).getFrame());
        assertEquals(left % 10, ((AnimatedSprite2) Menus.field("onesDigit")).getFrame());
    }

    @Test
    @Order(5)
    void pauseShowsThePauseMenuAndResumeGoesOn() {
        Phone.key(-7);
        assertTrue(Menus.paused());
        Menus.press("pause", "resume");
        assertTrue(Menus.playing());
    }

    @Test
    @Order(6)
    void outOfTimeTheGameOverPictureShowsAndThenTheGameOverScreen() {
        while (Menus.number("moveSpeed") > 0) {
            GameScreen.decrementMoveSpeed(Play.screen());
        }
        int x = Play.x();
        Play.walk(Play.LEFT, 2);
        assertTrue(Menus.flag("mapShown"));
        assertEquals(x, Play.x());
        while (Menus.number("moveSpeed") > -5) {
            GameScreen.decrementMoveSpeed(Play.screen());
        }
        Play.paint(1);
        assertTrue(Menus.waitScreen("gameoverscreen"));
    }

    @Test
    @Order(7)
    void afterTheGameOverTheLevelReachedIsPlayedAgain() {
        Menus.press("menu");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertTrue(Play.levelList());
        Phone.key(Play.DOWN);
        assertTrue(Play.start());
        assertEquals(2, Menus.number("levelNumber"));
        assertEquals(80, Menus.number("moveSpeed"));
    }

    @Test
    @Order(8)
    void exitFromThePauseMenuSavesTheSettings() {
        Phone.key(-7);
        Menus.press("pause", "exit");
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 30000));
        assertEquals("2", Menus.stored("RENNOLIX_SETTINGS", "lastlevel"));
        assertEquals("1861", Menus.stored("RENNOLIX_SETTINGS", "scorelevel1"));
    }
}
