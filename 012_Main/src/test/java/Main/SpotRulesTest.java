package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.ImageCache;
import unnamed.LevelData;

/** The rules the spot-the-difference jobs rest on, with the MIDlet started for its images. */
class SpotRulesTest {

    @BeforeAll
    static void start() {
        Efw.start("Main.Main_2", "spot.jad");
        Efw.waitScreen("demointro");
    }

    @AfterEach
    void unpause() {
        LevelScreen.paused = false;
    }

    @Test
    void theLevelDataListsEachPictureWithItsMarkers() {
        LevelData data = LevelData.getInstance();
        data.loadDifficulty("Hard");
        assertTrue(data.loaded);
        assertEquals(7, data.levelCount);
        data.loadLevel(7);
        assertEquals(8, data.markers.size(), "four differences on a Hard picture");
        assertEquals(1, ((Marker) data.markers.elementAt(0)).getKind());
        assertEquals(0, ((Marker) data.markers.elementAt(1)).getKind());
        data.loadDifficulty("None");
        assertFalse(data.hasLevels());
    }

    @Test
    void aKindZeroMarkerMovesToTheOtherHalfAndHitsAreInsideItsEdges() {
        Marker marker = new Marker(0);
        marker.setLeft(110);
        marker.setPosition(60);
        marker.setWidth(24);
        marker.setHeight(30);
        ImageCache.getInstance().loadImage("/image/marker.png");
        marker.layout(150);
        marker.checkHit(120, 75);
        assertFalse(marker.isHit(), "its place in the top half is empty");
        marker.checkHit(110, 225);
        assertFalse(marker.isHit(), "the left edge is outside");
        marker.checkHit(111, 225);
        assertTrue(marker.isHit());
        assertFalse(marker.getSprite().isVisible(), "a kind 0 marker stays hidden");
    }

    @Test
    void theClockCountsDownToZeroAndStandsWhilePaused() {
        LedCounter clock = new LedCounter(4, 1, 9, 9);
        clock.getDigits();
        clock.value = 2;
        CounterTask second = new CounterTask(clock);
        LevelScreen.paused = true;
        second.run();
        assertEquals(2, clock.value);
        LevelScreen.paused = false;
        second.run();
        second.run();
        second.run();
        assertEquals(0, clock.value, "it stops at 0");
        assertEquals(0, clock.getDigits().getCell(1, 0), "0 is drawn as one digit");
        assertEquals(10, clock.getDigits().getCell(0, 0));
    }
}
