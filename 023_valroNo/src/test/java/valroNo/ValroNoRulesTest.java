package valroNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The rules the 023 game's jobs rest on: where an arrow may stand, the restart, the score. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ValroNoRulesTest {

    static MIDPCanvas game;

    @BeforeAll
    static void start() throws Exception {
        Play.toLevelSelect();
        game = Play.openLevel(1);
        // level 3, as the game builds it when level 2 is won: the granny at 0,0, a scout at 5,5, a
        // pit at 4,3, the forbidden tile at 3,6 and two left arrows
        MIDPCanvas.iLevel = 3;
        game.init();
    }

    @Test
    @Order(1)
    void anArrowIsRefusedOnAPitTheForbiddenTileAPersonOrAnotherArrow() throws Exception {
        SpriteDirection arrow = Play.takeArrow(128);
        int[][] refused = {{4, 3}, {3, 6}, {5, 5}, {0, 0}};
        for (int i = 0; i < refused.length; i++) {
            Play.moveArrowTo(arrow, refused[i][0], refused[i][1]);
            Play.fire();
            assertTrue(arrow.getDirectionActivity(), "refused at " + refused[i][0] + "," + refused[i][1]);
        }
        Play.moveArrowTo(arrow, 2, 2);
        Play.fire();
        assertFalse(arrow.getDirectionActivity());
        SpriteDirection second = Play.takeArrow(128);
        Play.moveArrowTo(second, 2, 2);
        Play.fire();
        assertTrue(second.getDirectionActivity(), "refused on the first arrow");
        Play.moveArrowTo(second, 2, 3);
        Play.fire();
        assertFalse(second.getDirectionActivity());
        assertEquals(0, Play.field("countLeft"));
    }

    @Test
    @Order(2)
    void startPressedAgainRestartsTheLevel() throws Exception {
        Play.start();
        Play.ticks(20);
        assertTrue(Play.granny().getX() > 0, "she walks off");
        Play.fire();
        Play.game().tick();
        assertFalse((Boolean) Play.field("resetPending"));
        assertEquals(0, Play.granny().getX());
        assertFalse(Play.granny().getPersonMoving());
        assertEquals(2, Play.field("countLeft"), "the arrows are back on the bar");
    }

    @Test
    @Order(3)
    void theScoreFallsWithTheSecondsLessInHigherLevelsAndNotBelowZero() throws Exception {
        int[][] cases = {{2, 50, 2960}, {5, 100, 4300}, {10, 100, 5200}, {15, 100, 6200}, {1, 200, 0}};
        for (int i = 0; i < cases.length; i++) {
            MIDPCanvas.iLevel = cases[i][0];
            Play.set("elapsedSeconds", cases[i][1]);
            assertEquals(cases[i][2], game.sCore(), "level " + cases[i][0] + " after " + cases[i][1] + " s");
        }
    }

    @Test
    @Order(4)
    void aLevelKeepsItsBestScoreAndTheTotalAddsThemUp() {
        assertEquals(0, MIDPCanvas.getScore(4), "no score yet");
        MIDPCanvas.putScore(4, 300);
        MIDPCanvas.putScore(4, 200);
        assertEquals(300, MIDPCanvas.getScore(4), "a lower score does not replace the best");
        MIDPCanvas.putScore(4, 400);
        MIDPCanvas.putScore(9, 50);
        assertEquals(400, MIDPCanvas.getScore(4));
        assertEquals(450, Play.granny().getTotalScore());
    }

    @Test
    @Order(5)
    void theNextLevelCountsItsSecondsFromZero() throws Exception {
        MIDPCanvas.iLevel = 1;
        game.init();
        Play.placeArrow(64, 5, 0);
        Play.start();
        for (int i = 0; i < 400 && !MIDPCanvas.vecGrandMam.isEmpty(); i++) {
            game.tick();
        }
        Play.set("elapsedSeconds", 100);
        Play.ticks(100);
        assertEquals(2, MIDPCanvas.iLevel);
        assertTrue(game.sCore() > 4800, "the seconds of level 1 do not count: " + game.sCore());
    }

    @Test
    @Order(6)
    void anArrowIsRefusedOnAnArrowPlacedBeforeAThirdOne() throws Exception {
        // level 11: one right and two down arrows, checked in the order right, down, down
        MIDPCanvas.iLevel = 11;
        game.init();
        Play.placeArrow(64, 1, 1);
        Play.placeArrow(64, 2, 2);
        SpriteDirection right = Play.takeArrow(0);
        Play.moveArrowTo(right, 1, 1);
        Play.fire();
        assertTrue(right.getDirectionActivity(), "refused on the first down arrow");
    }
}
