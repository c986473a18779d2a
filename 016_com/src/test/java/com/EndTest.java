package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** A saved game at the last level: its progress read back, and the comic after level 20. */
class EndTest {

    @Test
    void theSavedLevelIsOpenAndWinningLevelTwentyShowsTheComicThenTheWinScreen() throws Exception {
        Phone.start("com.MainMidlet", "manghost.jad");
        assertTrue(Efw.waitScreen("demointro"));
        RecordStore store = RecordStore.openRecordStore(EMidlet.getInstance().getGameRecName(), true);
        byte[] saved = "lastlevel|20".getBytes();
        store.addRecord(saved, 0, saved.length);
        store.closeRecordStore();
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        Drive.game = (GameScreen) EMidlet.getInstance().getUserCanvas();
        assertEquals(20, MainMidlet.lastLevelValue, "the progress of the earlier run");

        Drive.level(20);
        GameScreen.man.setPosition(GameScreen.potion.getX() - 18, 260);
        assertTrue(Drive.until(0, () -> GameScreen.potion.bLevelCompleet, 60));
        Drive.game.keyPressed(225);
        assertEquals(0xE0C080, Phone.pixel(Phone.screen(), 120, 160), "the first comic page");
        Drive.game.keyPressed(225);
        assertEquals(0xC0E080, Phone.pixel(Phone.screen(), 120, 160), "the second page");
        Drive.game.keyPressed(225); // the framework's next paint of the game opens the win screen
        assertTrue(Efw.waitScreen("youwinscreen"));
        assertEquals(Integer.toString(GameScreen.loadScore(20)), Efw.record("scorelevel20"));
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }
}
