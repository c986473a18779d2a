package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** All fifteen levels, won one after the other by the player's keys, to the screen of the last. */
class RaftLevelsTest {

    /** The keys that win each level (U, D, L, R, S switches hero). */
    static final String[] ROUTES = {"DDDD", "DDDDDRR", "DDDDRRRRUU", "DDDDLLLLUU", "DRDDRRURURU",
        "RRRRDSDDRSDDDDDDD", "SDRRRDDDDLURSDDDDDRDD", "RRDDDSRSDDDDLL", "DRRRDDLLLDDD", "RRRRRDDDLLLLLDDRR",
        "DDRDDD", "RDDRRRDD", "SRDRDLURSDDDRRD", "DDDDDDDDRRRD", "SRRDDLURSDDDRDDD"};

    @Test
    void everyLevelIsWonAndScoredByItsLocationAndTheLastEndsTheGame() throws Exception {
        Play.toMainMenu();
        // the best of level 1 of an earlier run, as the record store keeps it
        RecordStore store = RecordStore.openRecordStore(EMidlet.getInstance().getGameRecName(), true);
        byte[] best = "scorelevel1|999".getBytes();
        store.addRecord(best, 0, best.length);
        store.closeRecordStore();
        Play.play();
        Play.fireInto(1);
        for (int level = 1; level <= 15; level++) {
            Play.moves(ROUTES[level - 1]);
            int k = level <= 5 ? 100 : level <= 13 ? 20 : 10;
            int score = 1000 - (Integer) Play.field("stepCount") - Play.objects().getMovingCounterHero() - k * level;
            if (level < 15) {
                assertTrue((Boolean) Play.field("levelComplete"), "level " + level);
                Play.fireInto(level + 1);
                assertEquals(level == 1 ? "999" : String.valueOf(score), EMidlet.getInstance().getSettings().get("scorelevel" + level),
                        "the best score of level " + level);
            }
        }
        assertTrue((Boolean) Play.field("gameWon"));
        assertEquals(0xC8A860, Phone.pixel(Play.paint(), 75, 45), "the ground of the third location");
        Play.game.tick();
        assertTrue(Efw.waitScreen("youwinscreen"));
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }
}
