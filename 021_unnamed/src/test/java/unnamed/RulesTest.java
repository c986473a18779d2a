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

import testkit.Phone;

/** The rules of a level on level 4 (four enemies, three mines, the first armed), then the win after level 15. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RulesTest {

    @BeforeAll
    static void start() {
        Phone.start("unnamed.StarRider", "target/test-classes/ads.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "4"));
        assertTrue(Play.playLevel(4));
        Play.calm();
    }

    static int owned(int gun) {
        Vector shots = Play.list("chargeShots");
        int n = 0;
        for (int i = 0; i < shots.size(); i++) {
            n += ((TimedSprite) shots.elementAt(i)).getOwner() == gun ? 1 : 0;
        }
        return n;
    }

    @Test
    @Order(0)
    void anEnemyInTheEdgeBandLeavesItInsteadOfStickingThere() throws Exception {
        ChaseSprite enemy = new ChaseSprite("/img/enemy.png", 0, 0, 600, 600);
        enemy.stopTimer();
        Thread.sleep(100);
        enemy.setRunning(true);
        enemy.speedUp(2);
        // A course with a sideways step, picked away from the edges.
        do {
            enemy.setPosition(300, 300);
            enemy.changeCourse(false);
            enemy.move();
        } while (enemy.getX() == 300);
        enemy.setPosition(10, 300);
        for (int i = 0; i < 10; i++) {
            enemy.move();
        }
        assertEquals(30, enemy.getX());
    }

    @Test
    @Order(1)
    void aShotOfAnotherGunDestroysTheGunItHitsWithItsShotsAndOneReplacementComes() {
        Vector shots = Play.list("chargeShots");
        Play.shoot((TimedSprite) shots.lastElement(), 0);
        assertEquals(0, owned(1));
        assertEquals(3, Play.list("enemies").size());
        assertEquals(4, ((DirectionPad) Play.list("guns").lastElement()).getId());
        assertEquals(15, shots.size());
        Play.shoot((TimedSprite) shots.lastElement(), 0);
        assertEquals(0, owned(2));
        assertEquals(2, Play.list("enemies").size());
    }

    @Test
    @Order(2)
    void aGunOnALiveMineStopsItsEnemyAndStaysATargetForTheChargesSetOff() {
        ChaseSprite enemy = (ChaseSprite) Play.list("enemies").elementAt(0);
        Mine mine = (Mine) Play.list("mines").elementAt(1);
        Pursuer charge = (Pursuer) Play.list("charges").elementAt(4);
        enemy.setPosition(mine.getX(), mine.getY());
        Menus.tick(1);
        assertTrue(mine.isDead());
        assertFalse(enemy.visible);
        assertEquals(2, Play.list("guns").size());
        Menus.tick(1);
        assertEquals(1, charge.getSteps());
        assertTrue(charge.visible);
        assertEquals(1, Play.list("guns").size());
    }

    @Test
    @Order(3)
    void aChargeSetsOffAnArmedMineItHitsAndClearsAnUnarmedOne() {
        Vector charges = Play.list("charges");
        Mine unarmed = (Mine) Play.list("mines").elementAt(0);
        Mine armed = (Mine) Play.list("mines").elementAt(2);
        Pursuer charge = (Pursuer) charges.elementAt(5);
        charge.setPosition(armed.getX() + 6, armed.getY() + 6);
        Menus.tick(1);
        assertTrue(armed.isDead());
        assertFalse(charge.visible);
        Menus.tick(1);
        assertEquals(1, ((Pursuer) charges.elementAt(8)).getSteps());
        charge = (Pursuer) charges.elementAt(6);
        charge.setPosition(unarmed.getX() + 6, unarmed.getY() + 6);
        Menus.tick(1);
        assertFalse(unarmed.isDead());
        assertEquals(610, unarmed.getY());
        Menus.tick(1);
        assertEquals(0, ((Pursuer) charges.elementAt(0)).getSteps());
    }

    @Test
    @Order(4)
    void aMeteorThatHitsAShotSendsItBackToItsGun() {
        TimedSprite shot = (TimedSprite) Play.list("chargeShots").elementAt(0);
        AnimatedSprite2 meteor = (AnimatedSprite2) Play.list("meteors").elementAt(0);
        shot.restart(true);
        shot.setVisible(true);
        shot.setPosition(300, 100);
        meteor.setPosition(300, 100);
        Menus.tick(1);
        assertEquals(0, shot.getElapsed());
        assertTrue(meteor.getY() > 600);
    }

    @Test
    @Order(5)
    void theShotsOfAGunAChargeDestroyedGoOnceBackAtTheGunAndTheChargesAfter300Steps() {
        DirectionPad gun = (DirectionPad) Play.list("guns").elementAt(0);
        Pursuer charge = (Pursuer) Play.list("charges").elementAt(7);
        ((TimedSprite) Play.list("chargeShots").lastElement()).restart(true);
        charge.setPosition(gun.getCenterX() - 4, gun.getCenterY() - 4);
        Menus.tick(1);
        assertTrue(Play.list("guns").isEmpty());
        assertEquals(5, owned(gun.getId()));
        Menus.tick(1);
        assertEquals(1, owned(gun.getId()));
        Menus.tick(60);
        assertEquals(0, owned(gun.getId()));
        assertFalse(Menus.flag("levelRunning"));
        int charges = Play.list("charges").size();
        Menus.tick(300);
        assertEquals(charges - 8, Play.list("charges").size());
    }

    @Test
    @Order(6)
    void aBetterStoredScoreOfTheLevelIsKept() {
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("scorelevel4", "999999"));
        Play.clearLevel();
        Play.hold(Play.FIRE, 1);
        assertEquals("999999", EMidlet.getInstance().getSettings().get("scorelevel4").getValue());
        assertEquals(5, Play.level());
        assertEquals("5", EMidlet.getInstance().getSettings().get("lastlevel").getValue());
    }

    @Test
    @Order(7)
    void clearingLevel15WinsWithTheSumOfTheBestScores() {
        ((FrameCounter) Menus.field("levelCounter")).setFrame(14);
        Play.clearLevel();
        Play.hold(Play.FIRE, 1);
        assertEquals(15, Play.level());
        Play.clearLevel();
        assertTrue(Menus.waitScreen("youwinscreen"));
        int total = 0;
        for (int level = 1; level <= 15; level++) {
            KeyValueRecord best = EMidlet.getInstance().getSettings().get("scorelevel" + level);
            total += best == null ? 0 : Integer.parseInt(best.getValue());
        }
        assertTrue(EMidlet.getInstance().getSettings().get("scorelevel15") != null);
        assertEquals(String.valueOf(total), EMidlet.getInstance().getSettings().get("BestScoreselect").getValue());
    }
}
