package unnamed;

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

/** A play of the first two levels, one job after another on one run of the MIDlet, then its exit. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayJobsTest {

    static MIDlet midlet;

    @BeforeAll
    static void start() {
        midlet = Phone.start("unnamed.NinjaWarriors", "target/test-classes/ads.jad");
    }

    @Test
    @Order(1)
    void theLevelListOffersOnlyTheUnlockedFirstLevel() {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("play");
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        assertEquals(1, ((NinjaWarriors) EMidlet.getInstance()).unlockedLevels);
        Phone.key(Play.DOWN);
        assertEquals(0, Menus.number("selectedLevel"));
        Phone.key(Play.UP);
        assertEquals(0, Menus.number("selectedLevel"));
        assertTrue(Play.start());
        assertEquals(1, Menus.number("currentLevel"));
    }

    @Test
    @Order(2)
    void theBallPushedToANinjaIsTakenAndItsHolderClimbsAndScores() {
        Play.press(Play.DOWN, 3);
        assertEquals(240, Play.ball().getPosY());
        Play.press(Play.FIRE, 1);
        assertTrue(Menus.flag("ballHeld"));
        Play.step(Play.RIGHT, 1);
        assertEquals(60, Play.holder().getPosX());
        assertEquals(220, Play.holder().getPosY());
        assertEquals(Play.holder().getPosY(), Play.ball().getPosY());
        assertEquals(1, Menus.number("score"));
    }

    @Test
    @Order(3)
    void aNinjaClimbsNoMoreThanTwoCells() {
        Play.step(Play.RIGHT, 3);
        assertEquals(120, Play.holder().getPosX());
        assertEquals(240, Play.holder().getPosY());
        Play.step(Play.LEFT, 1);
        assertEquals(120, Play.holder().getPosX());
        assertEquals(240, Play.holder().getPosY());
        assertEquals(4, Menus.number("score"));
    }

    @Test
    @Order(4)
    void theScoreShowsInTheBar() {
        Image screen = Phone.screen();
        assertEquals(0xFFFF00, Phone.pixel(screen, 190, 300) & 0xFFFFFF);
        assertFalse((Phone.pixel(screen, 140, 300) & 0xFFFFFF) == 0xFFFF00);
    }

    @Test
    @Order(5)
    void reachingTheFlagEndsTheLevelAndSavesItsScoreAndTheNextLevel() {
        Play.step(Play.RIGHT, 8);
        assertTrue(Menus.flag("levelComplete"));
        assertEquals(String.valueOf(1000 - 12), EMidlet.getInstance().getSettings().get("scorelevel1").getValue());
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(() -> Menus.flag("levelReady") && !Menus.flag("levelComplete"), 30000));
        assertEquals(2, Menus.number("currentLevel"));
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel").getValue());
    }

    @Test
    @Order(6)
    void thePlateBridgesTheWaterAndTheBallIsPassedAcrossIt() {
        assertTrue(Phone.waitFor(() -> ((AnimatedSprite2) Menus.field("swingerB")).getPosX() == 100, 30000));
        Play.press(Play.RIGHT, 9);
        Play.press(Play.FIRE, 1);
        assertEquals(220, Play.holder().getPosX());
        Play.step(Play.LEFT, 9);
        assertTrue(Menus.flag("levelComplete"));
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(() -> Menus.number("currentLevel") == 3 && Menus.flag("levelReady"), 30000));
    }

    @Test
    @Order(7)
    void pauseStopsThePlayAndResumeGoesOn() {
        Phone.key(-7);
        assertTrue(Menus.paused());
        assertTrue(Menus.flag("paused"));
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        assertFalse(Menus.flag("paused"));
    }

    @Test
    @Order(8)
    void backInTheMenuTheLevelListOffersTheFinishedLevelsAndTheNextOneOnly() {
        Phone.key(-7);
        Menus.press("pause", "menu");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("play");
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        Phone.key(Play.DOWN);
        Phone.key(Play.DOWN);
        assertEquals(2, Menus.number("selectedLevel"));
        Phone.key(Play.DOWN);
        assertEquals(0, Menus.number("selectedLevel"), "level 4 is still locked");
        Phone.key(Play.UP);
        assertTrue(Play.start());
        assertEquals(3, Menus.number("currentLevel"));
    }

    @Test
    @Order(9)
    void exitFromThePauseMenuSavesTheSettings() {
        Phone.key(-7);
        Menus.press("pause", "exit");
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 30000));
        assertEquals("3", Menus.stored("RENNOLIX_SETTINGS", "lastlevel"));
        assertEquals("988", Menus.stored("RENNOLIX_SETTINGS", "scorelevel1"));
        assertEquals("991", Menus.stored("RENNOLIX_SETTINGS", "scorelevel2"));
    }
}
