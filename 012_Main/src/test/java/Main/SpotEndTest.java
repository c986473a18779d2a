package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;
import unnamed.TextItem;

/**
 * The ends of a game of spot the difference, with no mode in the .jad (the code's default, not the
 * demo): the clock running out, and every Hard picture done.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpotEndTest {

    @BeforeAll
    static void start() {
        Efw.start("Main.Main_2", "src/test/resources/unsold.jad");
        Efw.waitScreen("mainmenuscreen");
        Efw.tap("play");
        Efw.waitGame();
    }

    @Test
    @Order(1)
    void theClockRunningOutEndsTheGameWithItsScoreSaved() {
        Spot.playLevel();
        int score = Spot.number("score");
        ((LedCounter) Spot.field("movesDigits")).value = 1;
        assertTrue(Efw.waitScreen("gameoverscreen"));
        assertEquals(String.valueOf(score), ((TextItem) Efw.screen("gameoverscreen").getComponent("score")).getFontName());
        assertEquals(String.valueOf(score), Efw.record("BestScoreSpot"));
    }

    @Test
    @Order(2)
    void findingTheLastHardPictureWinsTheGame() {
        Efw.tap("again");
        assertTrue(Efw.waitGame());
        int[] easy = (int[]) Spot.field("easySlots");
        int[] medium = (int[]) Spot.field("mediumSlots");
        int[] hard = (int[]) Spot.field("hardSlots");
        // as if every picture but the last Hard one had been played
        for (int i = 1; i < easy.length; i++) {
            easy[i] = easy[0] == i ? 9 : i;
        }
        for (int i = 0; i < medium.length; i++) {
            medium[i] = i + 1;
        }
        for (int i = 0; i < hard.length - 1; i++) {
            hard[i] = i + 1;
        }
        Spot.playLevel();
        assertEquals("Medium", Spot.field("difficulty"));
        Spot.playLevel();
        assertEquals("Hard", Spot.field("difficulty"));
        assertEquals(7, Spot.number("chosenValue"));
        Spot.findAll();
        assertTrue(Efw.waitScreen("youwinscreen"));
    }
}
