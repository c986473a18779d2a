package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.AdManager;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;
import unnamed.GameSprite;

/** The play jobs of the spot-the-difference game in demo mode, one after another on one run. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpotPlayTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8112);
        Efw.start("Main.Main_2", "spot.jad");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void startsThroughTheDemoIntroToTheMenu() {
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void aGameStartsOnEasyWithAnUnplayedPictureAndTheClockAt200() {
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        assertEquals("Easy", Spot.field("difficulty"));
        assertEquals(1, Spot.number("levelNumber"));
        int picture = ((int[]) Spot.field("easySlots"))[0];
        assertTrue(picture >= 1 && picture <= 9, "picture " + picture);
        assertEquals(picture, Spot.number("chosenValue"));
        assertTrue(Spot.clock() <= 200 && Spot.clock() > 190);
        assertTrue(Phone.waitFor(() -> Spot.clock() < 199, 30000), "the clock counts the seconds down");
        assertEquals(33, Spot.period("tickStep"), "the MIDlet's tick period");
        assertEquals(33, Spot.period("frameTime"), "the MIDlet's paint period");
    }

    @Test
    @Order(3)
    void fireAtTheStartFindsNothingCostsFiveSecondsAndShowsThePenalty() {
        int clock = Spot.clock();
        Phone.key(Spot.FIRE);
        assertTrue(Spot.clock() <= clock - 5);
        assertEquals(0, Spot.number("solvedCount"));
        assertTrue(((GameSprite) Spot.field("timeBar")).isVisible());
    }

    @Test
    @Order(4)
    void theTwoCursorsMoveTogetherAHalfApart() {
        GameSprite top = Spot.cursor();
        GameSprite bottom = Spot.cursorBottom();
        int x = top.getX();
        Spot.press(Spot.RIGHT, 2);
        assertEquals(x + 6, top.getX());
        assertEquals(top.getX(), bottom.getX());
        assertEquals(Spot.number("imageHalfHeight"), bottom.getY() - top.getY());
    }

    @Test
    @Order(5)
    void fireOnADifferenceFindsItAndShowsItsMarker() {
        Marker found = (Marker) ((Vector) Spot.field("markers")).elementAt(0);
        Spot.fireAt(found);
        assertEquals(1, Spot.number("solvedCount"));
        assertTrue(found.isHit());
        assertTrue(found.getSprite().isVisible());
    }

    @Test
    @Order(6)
    void theLastDifferenceCompletesTheLevelScoresItAndSavesTheLevelReached() {
        Vector first = (Vector) Spot.field("markers");
        Spot.findAll();
        assertFalse(LevelScreen.levelActive);
        Phone.key(Spot.FIRE);
        Spot.slideBanner();
        assertTrue(Spot.bannerSprite().getY() >= 0, "the banner slides in");
        int clock = Spot.clock();
        Phone.key(Spot.FIRE);
        Spot.slideBanner();
        assertTrue(Phone.waitFor(() -> Spot.number("levelNumber") == 2 && Spot.started(), 30000),
                "the banner slides out and the next level starts");
        int score = Spot.number("score");
        assertTrue(score >= 1000 + (clock - 2) * 10 && score <= 1000 + clock * 10, "score " + score);
        assertEquals("2", EMidlet.getInstance().getSettings().getRecord("lastlevel"));
        int[] slots = (int[]) Spot.field("easySlots");
        assertTrue(slots[1] != 0 && slots[1] != slots[0], "the next picture is another one");
        Vector next = (Vector) Spot.field("markers");
        for (int i = 0; i < next.size(); i++) {
            for (int j = 0; j < first.size(); j++) {
                assertFalse(Spot.place((Marker) next.elementAt(i), "left") == Spot.place((Marker) first.elementAt(j), "left")
                        && Spot.place((Marker) next.elementAt(i), "top") == Spot.place((Marker) first.elementAt(j), "top"),
                        "its differences are at other places");
            }
        }
    }

    @Test
    @Order(7)
    void hashPausesTheGameAndTheClockUntilResumed() {
        Phone.key('#');
        assertTrue(LevelScreen.paused);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        int clock = Spot.clock();
        Phone.sleep(1200); // longer than a second of the clock
        assertEquals(clock, Spot.clock(), "the clock stands while paused");
        Efw.tap("resume");
        assertFalse(LevelScreen.paused);
        assertTrue(Phone.waitFor(() -> Spot.clock() < clock, 30000));
    }

    @Test
    @Order(8)
    void afterTheThirdLevelTheDemoOpensTheActivationScreenAndBuyingStaysUnpaid() {
        Spot.playLevel();
        assertEquals(3, Spot.number("levelNumber"));
        Spot.playLevel();
        assertTrue(Efw.waitScreen("activationscreen"));
        assertEquals(0, AdManager.getInstance().getAdType());
        Phone.key(Spot.FIRE);
        assertTrue(Efw.waitScreen("activatedscreen"));
        assertNull(Efw.record("Mode"));
    }
}
