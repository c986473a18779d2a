package simf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static simf.Simf.field;
import static simf.Simf.fling;
import static simf.Simf.game;
import static simf.Simf.holdTheClock;
import static simf.Simf.monkeys;
import static simf.Simf.startToTheLevelSelect;

import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import javax.microedition.lcdui.game.Sprite;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;


/** The rules the monkey puzzle rests on, on levels opened as the level select opens them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SimfRulesTest {

    @BeforeAll
    static void start() {
        startToTheLevelSelect();
    }

    static void open(int level) {
        new Action(null, "SETCURRENTLEVEL", String.valueOf(level)).doAction();
        assertTrue(Efw.waitGame());
        holdTheClock();
    }

    @Test
    @Order(1)
    void theCursorStaysOnTheBoard() throws Exception {
        open(1);
        Sprite cursor = (Sprite) field("cursor");
        game().keyPressed(223);
        game().keyPressed(221);
        assertEquals("1,1", cursor.getX() / 16 + "," + cursor.getY() / 16);
        for (int i = 0; i < 10; i++) {
            game().keyPressed(224);
            game().keyPressed(222);
        }
        assertEquals("6,8", cursor.getX() / 16 + "," + cursor.getY() / 16);
    }

    @Test
    @Order(2)
    void aMonkeyMovesOnlyTowardsAMonkeyWithRoomBetween() throws Exception {
        open(4);
        fling(4, 3, 221);
        assertEquals(null, field("moving"), "its neighbour leaves no room");
        assertEquals(0, field("step"));
        game().keyPressed(225);
        fling(1, 5, 223);
        assertEquals(null, field("moving"), "no monkey that way");
        assertEquals(0, field("step"));
        assertEquals("4,2 3,3 4,3 1,5 4,7", monkeys());
    }

    @Test
    @Order(3)
    void aPunchPassesThroughNeighboursToTheLastOne() throws Exception {
        open(7);
        fling(6, 1, 223);
        assertEquals("3,1 4,1 3,5 5,7", monkeys(), "3,1 hands the punch on to 2,1, which flies off");
    }

    @Test
    @Order(4)
    void theBestScoreOfALevelStaysAndASlowerWinScoresLess() throws Exception {
        open(1);
        fling(2, 2, 222);
        fling(6, 6, 223);
        int best = MIDPCanvas.getScore(1);
        assertTrue(best > 1000 && best <= 1100, "100 for level 1 and up to 1000 for speed: " + best);
        open(1);
        for (int i = 0; i < 2000; i++) {
            game().tick();
        }
        fling(2, 2, 222);
        fling(6, 6, 223);
        assertEquals(best - 700, game().sCore(), "70 seconds longer, 10 points less each");
        assertEquals(best, MIDPCanvas.getScore(1), "the best score stays");
        assertEquals(2, Midlet.lastLevelValue);
    }

    @Test
    @Order(5)
    void theLastLevelWonOpensTheWinScreen() throws Exception {
        open(30);
        assertEquals(13, monkeys().split(" ").length, "levels 16 to 30 come from IVariables");
        int[][] moves = {{6, 2, 223}, {5, 8, 221}, {2, 4, 224}, {4, 4, 223}, {6, 1, 223}, {2, 4, 221},
            {2, 5, 221}, {2, 3, 224}, {4, 8, 221}, {6, 7, 223}, {4, 4, 222}, {1, 6, 224}};
        for (int i = 0; i < moves.length; i++) {
            assertFalse((Boolean) field("levelWon"));
            fling(moves[i][0], moves[i][1], moves[i][2]);
        }
        assertTrue((Boolean) field("levelWon"));
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel"), "no level after the last");
        game().keyPressed(225);
        assertTrue(Efw.waitScreen("youwinscreen"));
    }
}
