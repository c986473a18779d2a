package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Ninja;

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
    void startsThroughTheIntroToTheMainMenu() {
        assertTrue(Phone.waitFor(() -> "intro".equals(Ninja.screen()), 15000));
        assertTrue(Ninja.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void theLevelListOffersOnlyTheUnlockedFirstLevel() {
        Ninja.press("play");
        assertTrue(Phone.waitFor(Ninja::playing, 10000));
        assertEquals(1, ((NinjaWarriors) EMidlet.getInstance()).unlockedLevels);
        Phone.key(Play.DOWN);
        assertEquals(0, Play.number("selectedLevel"));
        Phone.key(Play.UP);
        assertEquals(0, Play.number("selectedLevel"));
        assertTrue(Play.start());
        assertEquals(1, Play.number("currentLevel"));
    }

    @Test
    @Order(3)
    void theBallPushedToANinjaIsTakenAndItsHolderClimbsAndScores() {
        Play.press(Play.DOWN, 3);
        assertEquals(240, Play.ball().getPosY());
        Play.press(Play.FIRE, 1);
        assertTrue(Play.flag("ballHeld"));
        Play.step(Play.RIGHT, 1);
        assertEquals(60, Play.holder().getPosX());
        assertEquals(220, Play.holder().getPosY());
        assertEquals(Play.holder().getPosY(), Play.ball().getPosY());
        assertEquals(1, Play.number("score"));
    }

    @Test
    @Order(4)
    void aNinjaClimbsNoMoreThanTwoCells() {
        Play.step(Play.RIGHT, 3);
        assertEquals(120, Play.holder().getPosX());
        assertEquals(240, Play.holder().getPosY());
        Play.step(Play.LEFT, 1);
        assertEquals(120, Play.holder().getPosX());
        assertEquals(240, Play.holder().getPosY());
        assertEquals(4, Play.number("score"));
    }

    @Test
    @Order(5)
    void theScoreShowsInTheBar() {
        Image screen = Phone.screen();
        assertEquals(0xFFFF00, Phone.pixel(screen, 190, 300) & 0xFFFFFF);
        assertFalse((Phone.pixel(screen, 140, 300) & 0xFFFFFF) == 0xFFFF00);
    }

    @Test
    @Order(6)
    void reachingTheFlagEndsTheLevelAndSavesItsScoreAndTheNextLevel() {
        Play.step(Play.RIGHT, 8);
        assertTrue(Play.flag("levelComplete"));
        assertEquals(String.valueOf(1000 - 12), EMidlet.getInstance().getSettings().get("scorelevel1").getValue());
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(() -> Play.flag("levelReady") && !Play.flag("levelComplete"), 10000));
        assertEquals(2, Play.number("currentLevel"));
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel").getValue());
    }

    @Test
    @Order(7)
    void thePlateBridgesTheWaterAndTheBallIsPassedAcrossIt() {
        assertTrue(Phone.waitFor(() -> ((AnimatedSprite2) Play.field("swingerB")).getPosX() == 100, 10000));
        Play.press(Play.RIGHT, 9);
        Play.press(Play.FIRE, 1);
        assertEquals(220, Play.holder().getPosX());
        Play.step(Play.LEFT, 9);
        assertTrue(Play.flag("levelComplete"));
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(() -> Play.number("currentLevel") == 3 && Play.flag("levelReady"), 10000));
    }

    @Test
    @Order(8)
    void pauseStopsThePlayAndResumeGoesOn() {
        Phone.key(-7);
        assertTrue(Ninja.paused());
        assertTrue(Play.flag("paused"));
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(Ninja::playing, 10000));
        assertFalse(Play.flag("paused"));
    }

    @Test
    @Order(9)
    void exitFromThePauseMenuSavesTheSettings() {
        Phone.key(-7);
        Ninja.press("pause", "exit");
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 10000));
        RecordStoreManager.getInstance().open("RENNOLIX_SETTINGS");
        assertEquals("3", RecordStoreManager.getInstance().read("lastlevel").getValue());
        assertEquals("988", RecordStoreManager.getInstance().read("scorelevel1").getValue());
        assertEquals("991", RecordStoreManager.getInstance().read("scorelevel2").getValue());
        RecordStoreManager.getInstance().close();
    }
}
