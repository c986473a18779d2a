package main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Manager.ObjectManager;

import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The rules the raft game's moves rest on: who is stopped by what, how rafts slide, how a step goes. */
class RaftRulesTest {

    @BeforeAll
    static void start() {
        Phone.start("main.Midlet", "raft.jad");
        assertTrue(Efw.waitScreen("demointro"));
    }

    static ObjectManager objects(int[][] ground) {
        EFTiledLayer layer = new EFTiledLayer(ground[0].length, ground.length, "/res/game/images/location1/fon1.png", 30, 30);
        return new ObjectManager(new EFLayerManager(), layer, layer, ground, ground, 1, 5);
    }

    /** Whether the one at the middle of a 3x3 map is stopped by the tile on its right. */
    static boolean stopped(int type, int layer, int tile) {
        int[][] map = {{1, 1, 1}, {1, 1, tile}, {1, 1, 1}};
        ObjectManager objects = objects(map);
        PhisicalObject one;
        if (type >= ObjectManager.TYPE_HERO) {
            objects.createheros(30, 30, type);
            one = (PhisicalObject) objects.vecHero.elementAt(0);
        } else {
            objects.createRaft(30, 30, type);
            one = (PhisicalObject) objects.vecRaft.elementAt(0);
        }
        return objects.collideWithBarrier(map, one, layer, 2);
    }

    @Test
    void theHeroAndTheHelperAreStoppedByTheirOwnGroundAndBothByWallsButNotTheDoor() {
        int hero = ObjectManager.TYPE_HERO;
        int helper = ObjectManager.TYPE_HELPER;
        assertFalse(stopped(hero, 1, 1));
        assertFalse(stopped(hero, 1, 40), "snow");
        assertTrue(stopped(hero, 1, 71), "water");
        assertTrue(stopped(hero, 1, 80), "ice");
        assertFalse(stopped(helper, 1, 1));
        assertTrue(stopped(helper, 1, 40), "snow");
        assertTrue(stopped(helper, 1, 71), "water");
        assertFalse(stopped(helper, 1, 80), "ice");
        assertTrue(stopped(hero, 2, 11) && stopped(helper, 2, 11), "a wall");
        assertFalse(stopped(hero, 2, 76) || stopped(helper, 2, 76), "the door");
        assertFalse(stopped(ObjectManager.TYPE_RAFT, 1, 71), "a raft goes on water");
        assertTrue(stopped(ObjectManager.TYPE_RAFT, 1, 1) || stopped(ObjectManager.TYPE_RAFT, 1, 80), "and nowhere else");
    }

    @Test
    void eachRaftGoesOnlyWhereItsMarkAllows() {
        boolean[][] upDownRightLeft = new boolean[8][];
        for (int type = 1; type <= 7; type++) {
            ObjectManager objects = objects(new int[][] {{71}});
            objects.createRaft(0, 0, type);
            Raft raft = (Raft) objects.vecRaft.elementAt(0);
            upDownRightLeft[type] = new boolean[] {raft.getFlUp(), raft.getFlDown(), raft.getFlRight(), raft.getFlLeft()};
        }
        assertArrayEquals(new boolean[] {true, true, true, true}, upDownRightLeft[ObjectManager.TYPE_RAFT]);
        assertArrayEquals(new boolean[] {false, false, false, true}, upDownRightLeft[ObjectManager.TYPE_RAFT_LEFT]);
        assertArrayEquals(new boolean[] {false, false, true, false}, upDownRightLeft[ObjectManager.TYPE_RAFT_RIGHT]);
        assertArrayEquals(new boolean[] {true, false, false, false}, upDownRightLeft[ObjectManager.TYPE_RAFT_UP]);
        assertArrayEquals(new boolean[] {false, true, false, false}, upDownRightLeft[ObjectManager.TYPE_RAFT_DOWN]);
        assertArrayEquals(new boolean[] {true, true, false, false}, upDownRightLeft[ObjectManager.TYPE_RAFT_UP_DOWN]);
        assertArrayEquals(new boolean[] {false, false, true, true}, upDownRightLeft[ObjectManager.TYPE_RAFT_LEFT_RIGHT]);
    }

    /** A raft pushed right from the second cell of a row: where it stops, with the active hero on it. */
    static int slideRight(int[] row, int otherRaftX) {
        ObjectManager objects = objects(new int[][] {row});
        objects.createRaft(30, 0, ObjectManager.TYPE_RAFT);
        if (otherRaftX >= 0) {
            objects.createRaft(otherRaftX, 0, ObjectManager.TYPE_RAFT);
        }
        objects.createheros(30, 0, ObjectManager.TYPE_HERO);
        Raft raft = (Raft) objects.vecRaft.elementAt(0);
        raft.setButton(2);
        raft.setFlagMoving(true);
        for (int i = 0; i < 100 && raft.getFlagMoving(); i++) {
            objects.movingRaftRight(raft);
        }
        assertEquals(raft.getX(), ((Hero) objects.vecHero.elementAt(0)).getX(), "the hero rides along");
        return raft.getX();
    }

    @Test
    void aRaftSlidesOverTheWaterToTheShoreOrToAnotherRaft() {
        int[] river = {1, 71, 71, 71, 71, 1};
        assertEquals(120, slideRight(river, -1), "to the last water before the shore");
        assertEquals(60, slideRight(river, 90), "to the cell before the other raft");
    }

    @Test
    void aStepIsFifteenTicksOfTwoPixelsAndCountsOneMove() {
        ObjectManager objects = objects(new int[][] {{1, 1, 1}});
        objects.createheros(0, 0, ObjectManager.TYPE_HERO);
        Hero hero = (Hero) objects.vecHero.elementAt(0);
        hero.setButton(2);
        hero.setFlagMoving(true);
        for (int i = 0; i < 14; i++) {
            objects.movingObj(hero);
        }
        assertEquals(28, hero.getX());
        assertTrue(hero.getFlagMoving());
        objects.movingObj(hero);
        assertEquals(30, hero.getX());
        assertFalse(hero.getFlagMoving());
        assertEquals(1, objects.getMovingCounterHero());
    }
}
