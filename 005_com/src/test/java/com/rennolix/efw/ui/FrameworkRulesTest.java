package com.rennolix.efw.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameServer;
import testkit.Phone;
import unnamed.Animation;
import unnamed.Block;
import unnamed.Cipher;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.KeyMapper;
import unnamed.Level;
import unnamed.Localizer;
import unnamed.RecordStore;
import unnamed.SettingRecord;
import unnamed.Sprite;
import unnamed.TextRenderer;

/** The rules the 005 jobs rest on, in its framework copy and the engine classes written for it. */
class FrameworkRulesTest {

    @BeforeAll
    static void start() throws Exception {
        GameServer server = Ui.start();
        assertTrue(Ui.waitScreen("mainmenuscreen"));
        server.stop();
    }

    @Test
    void splitKeepsEmptyPartsAndTakesWholeSeparators() {
        assertArrayEquals(new String[] {"a", "b", "", "c"}, Animation.split("a|b||c", "|"));
        assertArrayEquals(new String[] {"a", ""}, Animation.split("a|", "|"));
        assertArrayEquals(new String[] {"abc"}, Animation.split("abc", "|"));
        assertArrayEquals(new String[] {"x", "y"}, Animation.split("x \n y", " \n "));
    }

    @Test
    void focusSkipsWhatCannotTakeItWrapsAndActivationFiresTheAction() {
        TimedScreen screen = new TimedScreen("test");
        Label off = new Label("off");
        off.enabled = false;
        Label a = new Label("a");
        Label b = new Label("b");
        b.listener = new SceneEventRouter(null);
        b.listener.addListener(1, new ActionCommand(b, "ADDSETTING", "pressed|yes"));
        screen.add(new ProgressBar("bar"));
        screen.add(off);
        screen.add(a);
        screen.add(new TextPanel("text", "words"));
        screen.add(b);
        assertTrue(a.isEnabled(), "the first Control that takes the focus has it");
        screen.handleKey(222);
        assertTrue(b.isEnabled());
        assertFalse(a.isEnabled());
        screen.handleKey(222);
        assertTrue(a.isEnabled(), "down from the last wraps to the first");
        screen.handleKey(221);
        assertTrue(b.isEnabled(), "up from the first wraps to the last");
        screen.handleKey(225);
        assertEquals("yes", Ui.setting("pressed"));
        assertFalse(off.isEnabled());
    }

    @Test
    void aTextEntryHoldsTheKeysWhileTyping() {
        TimedScreen screen = new TimedScreen("typing");
        TextEntry entry = new TextEntry("name");
        entry.setSize(200, 20);
        Label next = new Label("next");
        screen.add(entry);
        screen.add(next);
        screen.handleKey(225);
        screen.handleKey(222); // a row down the keys, not to the next widget
        screen.handleKey(225);
        assertTrue(entry.getText().length() == 1 && !"A".equals(entry.getText()), entry.getText());
        assertTrue(entry.isEnabled());
        assertFalse(next.isEnabled());
    }

    @Test
    void keyMapperTranslatesAndSwapsKeysInTheRecordStore() {
        KeyMapper keys = KeyMapper.getInstance();
        assertEquals(205, keys.translate('5'));
        assertEquals(-202, keys.translate(-7));
        assertEquals(221, keys.translate(-1));
        assertEquals(225, keys.translate(-5));
        keys.addItem("UP KEY", "DOWN KEY");
        assertEquals(222, keys.translate(-1));
        assertEquals(221, keys.translate(-2));
        keys.clear();
        keys.addItem("UP KEY", "DOWN KEY");
        keys.show();
        assertEquals(222, keys.translate(-1), "the swap is read back from the store");
        keys.clear();
        keys.show();
        assertEquals(221, keys.translate(-1));
    }

    @Test
    void recordStoreReplacesByKeyAndRemovesOnlyTheKey() {
        RecordStore store = RecordStore.getInstance();
        store.setStoreName("rules");
        store.store(new SettingRecord("a", "1"));
        store.store(new SettingRecord("b", "x|y"));
        store.store(new SettingRecord("a", "2"));
        assertEquals(2, store.getRecords().length);
        assertEquals("2", store.load("a").getValue());
        assertEquals("x|y", store.load("b").getValue());
        store.remove("a");
        assertNull(store.load("a"));
        assertEquals("x|y", store.load("b").getValue());
        store.clear();
        assertEquals(0, store.getRecords().length);
    }

    @Test
    void localizerShowsAKeyWithoutTextAsItIsAndReadsTheChosenBundle() {
        assertEquals("Play", Localizer.get("play"));
        assertEquals("no_such_key", Localizer.get("no_such_key"));
        Localizer.language = "tr";
        Localizer.reload();
        assertEquals("Oyna", Localizer.get("play"));
        Localizer.language = null;
        Localizer.reload();
    }

    @Test
    void onlyTheLatestPreloadRunsTheLoader() {
        Vector runs = new Vector();
        ImageCache cache = ImageCache.getInstance();
        cache.setLoader(() -> runs.addElement("run"));
        cache.preload(new String[] {"/res/game/level1/fon.png", "/res/game/level1/fon2.png"});
        cache.preload(new String[] {"/res/menu/logo.png"});
        assertTrue(Phone.waitFor(cache::isLoaded, 30000));
        Phone.sleep(300);
        assertEquals(1, runs.size());
        assertEquals(1, cache.getTotal());
        assertEquals(1, cache.getLoaded());
        assertTrue(cache.getImage("/res/game/level1/fon.png") != null, "the older one still loads its images");
    }

    @Test
    void aLevelKeepsOnlyAHigherBestAndTheTotalsAddTheLevels() {
        Level level = GameState.getInstance().getLevel(3);
        level.setScore(40);
        level.save();
        level.setScore(10);
        level.save();
        assertEquals(40, level.getBestScore());
        GameState.getInstance().getLevel(8).setScore(5);
        assertEquals(15, GameState.getInstance().getScore(), "the scores of this play");
        assertEquals(40 + GameState.getInstance().getLevel(8).getBestScore(), GameState.getInstance().getBestScore());
    }

    @Test
    void spritesCollideWithTheFilledCellsOfABlockThroughTheirBox() {
        ImageCache.getInstance().load("/res/game/level1/das3.png");
        ImageCache.getInstance().load("/res/game/level1/antWalk.png");
        Block block = new Block("/res/game/level1/das3.png", 3, 3, 16, 16);
        block.setCell(2, 2, 1);
        Sprite ant = new Sprite("/res/game/level1/antWalk.png", 32, 32);
        ant.setPosition(0, 0);
        assertFalse(ant.collides(block, false), "empty cells do not collide");
        ant.setPosition(20, 20);
        assertTrue(ant.collides(block, false));
        ant.setBounds(0, 0, 12, 12);
        assertFalse(ant.collides(block, false), "the box, not the frame, collides");
        ant.setBounds(0, 0, 32, 32);
        block.setVisible(false);
        assertFalse(ant.collides(block, false));
    }

    @Test
    void aSpriteKeepsItsFrameForTheSameSheetAndStartsOverForAnother() {
        ImageCache.getInstance().load("/res/game/level1/antWalk.png");
        ImageCache.getInstance().load("/res/game/level1/antUpR.png");
        Sprite ant = new Sprite("/res/game/level1/antWalk.png", 32, 32);
        ant.advance();
        ant.advance();
        ant.setImage("/res/game/level1/antWalk.png", 32, 32);
        assertEquals(2, ant.getPhase());
        ant.setImage("/res/game/level1/antUpR.png", 32, 32);
        assertEquals(0, ant.getPhase());
        ant.advance();
        assertEquals(1, ant.getLiveState(), "the last frame of the sheet");
        ant.advance();
        assertEquals(0, ant.getPhase(), "and round again");
        assertThrows(IllegalArgumentException.class, () -> ant.setImage("/res/game/level1/antUpR.png", 32, 30));
    }

    @Test
    void imageFontsMeasureByGlyphAndSwapWhenTurned() {
        TextRenderer text = TextRenderer.getInstance();
        text.setFrame(text.frameOf("fire"));
        text.setMode(0);
        try {
            assertEquals(24, text.stringWidth("1-5"));
            assertEquals(12, text.stringHeight("1-5"));
            assertEquals(8, text.stringWidth("x"), "an unknown glyph is drawn as ?");
            text.setFontSize(5);
            assertEquals(12, text.stringWidth("1-5"));
            assertEquals(24, text.stringHeight("1-5"));
        } finally {
            text.setFontSize(0);
            text.setMode(2);
        }
    }

    @Test
    void scoreQueriesAreEncipheredAfterALengthWordInWholeBlocks() {
        byte[] out = new Cipher("PLACEHOLDER_KEY".getBytes()).encrypt("105:10:0:AB".getBytes());
        assertEquals(4 + 16, out.length);
        assertArrayEquals(new byte[] {0, 0, 0, 11}, new byte[] {out[0], out[1], out[2], out[3]});
        assertFalse(new String(out, 4, 11).equals("105:10:0:AB"));
        assertArrayEquals(out, new Cipher("PLACEHOLDER_KEY".getBytes()).encrypt("105:10:0:AB".getBytes()));
    }
}
