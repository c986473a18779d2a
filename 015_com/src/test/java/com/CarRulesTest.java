package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/**
 * The rules the car puzzle's jobs rest on, on layout 1 (the car on row 3, a locker of three tiles
 * on column 4, rows 2 to 4), with the game's ticks run by the test.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CarRulesTest {

    static CarPuzzleScreen game;
    static BlockMover car;
    static BlockMover locker;

    @BeforeAll
    static void start() throws Exception {
        Phone.start("com.Midlet", "cars.jad");
        assertTrue(Efw.waitScreen("demointro"));
        // the best score of an earlier run, as the record store keeps it
        RecordStore store = RecordStore.openRecordStore(EMidlet.getInstance().getGameRecName(), true);
        byte[] best = "scorelevel1|4".getBytes();
        store.addRecord(best, 0, best.length);
        store.closeRecordStore();
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        Cars.listKey(-5);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1, 30000));
        assertTrue(Efw.waitGame());
        Efw.hold();
        game = Cars.game();
        car = Cars.block(0);
        locker = Cars.block(1);
    }

    /** An adapted key to the game, then one tick. */
    static void step(int code, int times) {
        for (int i = 0; i < times; i++) {
            game.keyPressed(code);
            game.tick();
        }
    }

    @Test
    @Order(1)
    void aBlockStopsAgainstAnotherAndThatIsNoMove() {
        step(225, 1);
        step(224, 2);
        assertEquals(64, car.getX());
        step(224, 1);
        assertEquals(64, car.getX(), "the locker's left side stops the car");
        assertEquals(2, BlockMover.getMoveCount());
    }

    @Test
    @Order(2)
    void blocksStopAtTheBoardsEdges() {
        step(223, 3);
        assertEquals(0, car.getX(), "left edge");
        step(225, 1);
        step(224, 4);
        step(225, 1);
        assertTrue(CarPuzzleScreen.moveLocked);
        assertEquals(64, CarPuzzleScreen.carSprite.getY(), "the cursor goes to the top of the locker it holds");
        step(221, 3);
        assertEquals(0, locker.getY(), "top edge");
        step(222, 5);
        assertEquals(128, locker.getY(), "bottom edge");
        assertEquals(4 + 2 + 4, BlockMover.getMoveCount());
    }

    @Test
    @Order(3)
    void aBlockMovesOnlyAlongItsLengthAndTheCursorStaysOnIt() {
        step(224, 1);
        assertEquals(128, locker.getX());
        assertEquals(128, CarPuzzleScreen.carSprite.getX());
        assertEquals(128, CarPuzzleScreen.carSprite.getY());
        assertEquals(10, BlockMover.getMoveCount());
    }

    @Test
    @Order(4)
    void theFreeCursorStaysOnTheBoardAndFireOnTheFloorHoldsNothing() {
        step(225, 1);
        step(224, 2);
        assertEquals(160, CarPuzzleScreen.carSprite.getX(), "the board is six tiles wide");
        assertEquals(128, locker.getX(), "the free cursor moves no block");
        step(225, 1);
        assertFalse(CarPuzzleScreen.moveLocked);
    }

    @Test
    @Order(5)
    void theCountShownFollowsOnlyWhileTheGameRuns() {
        Phone.sleep(300);
        assertEquals(0, (Integer) Cars.field(game, "moves"), "the timer skips its steps while paused");
        EMidlet.getInstance().pauseGame(false);
        assertTrue(Phone.waitFor(() -> (Integer) Cars.field(game, "moves") == 10, 30000));
        Efw.hold();
    }

    @Test
    @Order(6)
    void aSolutionOfMoreMovesKeepsTheBestScore() {
        step(223, 5);
        step(221, 1);
        step(225, 1);
        step(224, 5);
        assertTrue(CarPuzzleScreen.finished);
        for (int i = 0; i < 20; i++) {
            game.tick();
        }
        game.keyPressed(225);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 2, 30000));
        assertEquals("4", EMidlet.getInstance().getSettings().get("scorelevel1"), "14 moves do not beat 4");
        assertTrue(Efw.waitGame());
        Efw.hold();
    }

    @Test
    @Order(7)
    void theListEndsAtLevelTwentyAndScrollsFromLevelEight() {
        LevelSelectScreen list = new LevelSelectScreen();
        for (int i = 0; i < 30; i++) {
            list.handleKeys(64);
            for (int wait = 0; wait < 5; wait++) {
                list.handleKeys(0);
            }
        }
        assertEquals(20, Cars.field(LevelSelectScreen.class, "currentLevel"));
        assertEquals(13, Cars.field(LevelSelectScreen.class, "scrollOffset"), "the selection stays on row 7");
    }

    @Test
    @Order(8)
    void everyLayoutLiesOnTheBoardWithoutOverlapsAndTheCarOnTheExitRow() {
        for (int level = 1; level <= 20; level++) {
            game.levelChanged(level);
            int[][] taken = new int[7][6];
            for (int i = 0; i < CarPuzzleScreen.cars.size(); i++) {
                BlockMover block = Cars.block(i);
                for (int x = block.getX(); x < block.getX() + block.getWidth(); x += 32) {
                    for (int y = block.getY(); y < block.getY() + block.getHeight(); y += 32) {
                        assertEquals(0, taken[y / 32][x / 32]++, "layout " + level + ", tile " + x / 32 + "," + y / 32);
                    }
                }
            }
            assertEquals(96, CarPuzzleScreen.carSprite.getY(), "layout " + level + ": the cursor starts on the car");
        }
    }

    @Test
    @Order(9)
    void theLastLayoutEndsInTheWinScreen() {
        EMidlet.getInstance().pauseGame(false);
        new Action(this, "SETCURRENTLEVEL", "20").doAction();
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 20, 30000));
        assertTrue(Efw.waitGame());
        Efw.hold();
        CarPuzzleScreen.finished = true;
        for (int i = 0; i < 40; i++) {
            game.tick();
        }
        game.keyPressed(225);
        assertTrue(Efw.waitScreen("youwinscreen"));
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }
}
