package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import testkit.Phone;

/** A play of level 1, one job after another on one run of the MIDlet: the test ticks the game. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayJobsTest {

    @BeforeAll
    static void start() {
        Phone.start("unnamed.StarRider", "target/test-classes/ads.jad");
    }

    /** The phone pauses the MIDlet on the menus, before a game builds the game screen, and starts it again. */
    @Test
    @Order(0)
    void aSystemPauseAndStartOnTheMenusKeepTheMenus() throws Exception {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(1)
    void theLevelListOffersOnlyTheUnlockedFirstLevel() {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("mainmenuscreen", "play");
        assertTrue(Phone.waitFor(Menus::playing, 30000));
        assertEquals(1, ((StarRider) EMidlet.getInstance()).unlockedLevels);
        Phone.key(Play.DOWN);
        assertEquals(0, Menus.number("selectedLevel"));
        Phone.key(Play.UP);
        assertEquals(0, Menus.number("selectedLevel"));
        Play.forgetKeys();
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(() -> Menus.flag("levelLoaded"), 30000));
        Menus.holdLoops(false);
        assertEquals(1, Play.level());
        assertEquals(3, Play.list("enemies").size());
        assertEquals(15, Play.list("chargeShots").size());
        assertEquals("1", Menus.setting("lastlevel"));
    }

    @Test
    @Order(2)
    void theShipFliesEightWaysAndTheWallsStopIt() {
        Hero ship = Play.hero();
        Play.hold(Play.RIGHT, 2);
        assertEquals(312, ship.getX());
        Phone.display().keyPressed(Play.UP);
        Play.hold(Play.LEFT, 1);
        Phone.display().keyReleased(Play.UP);
        Play.hold(Play.UP, 0);
        assertEquals(306, ship.getX());
        assertEquals(294, ship.getY());
        ship.setPosition(548, 300);
        Play.hold(Play.RIGHT, 3);
        assertEquals(554, ship.getX());
    }

    @Test
    @Order(3)
    void aMeteorCostsTenHealthAndFallsAgainFromTheTop() {
        Hero ship = Play.hero();
        ship.setPosition(300, 300);
        Play.calm();
        AnimatedSprite2 meteor = (AnimatedSprite2) Play.list("meteors").elementAt(0);
        meteor.setPosition(ship.getX() + 2, ship.getY() + 2);
        Menus.tick(1);
        assertEquals(111, ship.getHealth());
        assertTrue(meteor.getY() > 600);
        // Back at the top at a random x; one near a side explodes and comes back again.
        for (int i = 0; i < 20 && meteor.getY() > 600; i++) {
            Menus.tick(1);
        }
        assertTrue(meteor.getY() < 0);
    }

    @Test
    @Order(4)
    void aMineCostsTenHealthAndSetsOffItsChargesThatChaseTheShip() {
        Hero ship = Play.hero();
        Mine mine = (Mine) Play.list("mines").elementAt(0);
        Pursuer charge = (Pursuer) Play.list("charges").elementAt(0);
        Play.calm();
        ship.setPosition(mine.getX() - 10, mine.getY());
        Menus.tick(1);
        assertTrue(mine.isDead());
        assertEquals(101, ship.getHealth());
        ship.setPosition(300, 300);
        Menus.tick(1);
        assertEquals(1, charge.getSteps());
        int x = charge.getX();
        Menus.tick(19);
        assertEquals(x - 57, charge.getX());
        int distance = Math.abs(ship.getX() - charge.getX()) + Math.abs(ship.getY() - charge.getY());
        Menus.tick(5);
        assertTrue(Math.abs(ship.getX() - charge.getX()) + Math.abs(ship.getY() - charge.getY()) < distance);
    }

    @Test
    @Order(5)
    void theGunsLaunchHomingShotsThatCostOneHealthAndExplode() {
        Hero ship = Play.hero();
        Play.calm();
        for (int i = 0; i < 200 && ship.getHealth() == 101; i++) {
            Menus.tick(1);
        }
        // Each shot costs one; shots of two guns may hit at once.
        assertTrue(ship.getHealth() < 101 && ship.getHealth() >= 99);
        assertTrue(exploding() > 0);
        assertTrue(Phone.waitFor(() -> exploding() == 0, 30000));
    }

    static int exploding() {
        Vector explosions = Play.list("explosions");
        int n = 0;
        for (int i = 0; i < explosions.size(); i++) {
            n += ((BlinkSprite) explosions.elementAt(i)).isPlaying() ? 1 : 0;
        }
        return n;
    }

    @Test
    @Order(6)
    void theScoreIsTheLevelTimes100000LessTheTicksPlusTheHealth() {
        int ticks = Menus.number("tickCount");
        Menus.tick(1);
        assertEquals(100000 - ticks - 1 + Play.hero().getHealth(), Menus.number("score"));
    }

    @Test
    @Order(7)
    void aClearedLevelIsSavedAndFireUnlocksAndStartsTheNext() {
        Play.clearLevel();
        assertFalse(Menus.flag("levelRunning"));
        Menus.tick(30);
        assertEquals(170, ((AnimatedSprite2) Menus.field("levelBanner")).getY());
        int score = Menus.number("score");
        Play.hold(Play.FIRE, 1);
        assertEquals(String.valueOf(score), Menus.setting("scorelevel1"));
        assertEquals(2, Play.level());
        assertEquals(2, ((StarRider) EMidlet.getInstance()).unlockedLevels);
        assertEquals("2", Menus.setting("lastlevel"));
        assertTrue(Menus.flag("levelRunning"));
        assertEquals(121, Play.hero().getHealth());
    }

    @Test
    @Order(8)
    void deathEndsOnTheGameOverScreenWithTheBestScoresAndThePlayStartsAgain() {
        Play.hero().setHealth(5);
        AnimatedSprite2 meteor = (AnimatedSprite2) Play.list("meteors").elementAt(0);
        meteor.setPosition(Play.hero().getX(), Play.hero().getY());
        Menus.tick(1);
        assertTrue(Menus.waitScreen("gameoverscreen"));
        assertEquals(Menus.setting("scorelevel1"), Menus.setting("BestScoreselect"));
        Menus.press("gameoverscreen", "menu");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLevel(2));
        assertEquals(121, Play.hero().getHealth());
    }
}
