package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Rider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/** A play of level 1, one job after another on one run of the MIDlet: the test ticks the game. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayJobsTest {

    @BeforeAll
    static void start() {
        Phone.start("unnamed.StarRider", "target/test-classes/ads.jad");
    }

    static String setting(String name) {
        return EMidlet.getInstance().getSettings().get(name).getValue();
    }

    @Test
    @Order(1)
    void startsThroughTheIntroToTheMainMenu() {
        assertTrue(Phone.waitFor(() -> "intro".equals(Rider.screen()), 15000));
        assertTrue(Rider.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void theLevelListOffersOnlyTheUnlockedFirstLevel() {
        Rider.press("mainmenuscreen", "play");
        assertTrue(Phone.waitFor(Rider::playing, 15000));
        assertEquals(1, ((StarRider) EMidlet.getInstance()).level);
        Phone.key(Play.DOWN);
        assertEquals(0, Play.number("selectedLevel"));
        Phone.key(Play.UP);
        assertEquals(0, Play.number("selectedLevel"));
        Play.forgetKeys();
        Phone.key(Play.FIRE);
        assertTrue(Phone.waitFor(() -> Play.flag("levelLoaded"), 15000));
        Rider.stopLoops();
        assertEquals(1, Play.level());
        assertEquals(3, Play.list("enemies").size());
        assertEquals(15, Play.list("chargeShots").size());
        assertEquals("1", setting("lastlevel"));
    }

    @Test
    @Order(3)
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
    @Order(4)
    void aMeteorCostsTenHealthAndFallsAgainFromTheTop() {
        Hero ship = Play.hero();
        ship.setPosition(300, 300);
        Play.calm();
        AnimatedSprite2 meteor = (AnimatedSprite2) Play.list("meteors").elementAt(0);
        meteor.setPosition(ship.getX() + 2, ship.getY() + 2);
        Play.tick(1);
        assertEquals(111, ship.getHealth());
        assertTrue(meteor.getY() > 600);
        // Back at the top at a random x; one near a side explodes and comes back again.
        for (int i = 0; i < 20 && meteor.getY() > 600; i++) {
            Play.tick(1);
        }
        assertTrue(meteor.getY() < 0);
    }

    @Test
    @Order(5)
    void aMineCostsTenHealthAndSetsOffItsChargesThatChaseTheShip() {
        Hero ship = Play.hero();
        Mine mine = (Mine) Play.list("mines").elementAt(0);
        Pursuer charge = (Pursuer) Play.list("charges").elementAt(0);
        Play.calm();
        ship.setPosition(mine.getX() - 10, mine.getY());
        Play.tick(1);
        assertTrue(mine.isDead());
        assertEquals(101, ship.getHealth());
        ship.setPosition(300, 300);
        Play.tick(1);
        assertEquals(1, charge.getSteps());
        int x = charge.getX();
        Play.tick(19);
        assertEquals(x - 57, charge.getX());
        int distance = Math.abs(ship.getX() - charge.getX()) + Math.abs(ship.getY() - charge.getY());
        Play.tick(5);
        assertTrue(Math.abs(ship.getX() - charge.getX()) + Math.abs(ship.getY() - charge.getY()) < distance);
    }

    @Test
    @Order(6)
    void theGunsLaunchHomingShotsThatCostOneHealthAndExplode() {
        Hero ship = Play.hero();
        Play.calm();
        for (int i = 0; i < 200 && ship.getHealth() == 101; i++) {
            Play.tick(1);
        }
        // Each shot costs one; shots of two guns may hit at once.
        assertTrue(ship.getHealth() < 101 && ship.getHealth() >= 99);
        assertTrue(exploding() > 0);
        assertTrue(Phone.waitFor(() -> exploding() == 0, 5000));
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
    @Order(7)
    void theScoreIsTheLevelTimes100000LessTheTicksPlusTheHealth() {
        int ticks = Play.number("tickCount");
        Play.tick(1);
        assertEquals(100000 - ticks - 1 + Play.hero().getHealth(), Play.number("score"));
    }

    @Test
    @Order(8)
    void aClearedLevelIsSavedAndFireUnlocksAndStartsTheNext() {
        Play.clearLevel();
        assertFalse(Play.flag("levelRunning"));
        Play.tick(30);
        assertEquals(170, ((AnimatedSprite2) Play.field("levelBanner")).getY());
        int score = Play.number("score");
        Play.hold(Play.FIRE, 1);
        assertEquals(String.valueOf(score), setting("scorelevel1"));
        assertEquals(2, Play.level());
        assertEquals(2, ((StarRider) EMidlet.getInstance()).level);
        assertEquals("2", setting("lastlevel"));
        assertTrue(Play.flag("levelRunning"));
        assertEquals(121, Play.hero().getHealth());
    }

    @Test
    @Order(9)
    void deathEndsOnTheGameOverScreenWithTheBestScoresAndThePlayStartsAgain() {
        Play.hero().applyOrientation(5);
        AnimatedSprite2 meteor = (AnimatedSprite2) Play.list("meteors").elementAt(0);
        meteor.setPosition(Play.hero().getX(), Play.hero().getY());
        Play.tick(1);
        assertTrue(Rider.waitScreen("gameoverscreen"));
        assertEquals(setting("scorelevel1"), setting("BestScoreselect"));
        Rider.press("gameoverscreen", "menu");
        assertTrue(Rider.waitScreen("mainmenuscreen"));
        assertTrue(Play.playLevel(2));
        assertEquals(121, Play.hero().getHealth());
    }
}
