package com.rennolix.efw.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import testkit.Phone;
import unnamed.AsyncLoader;
import unnamed.FontDef;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.KeyValueRecord;
import unnamed.Language;
import unnamed.Level;
import unnamed.RecordManager;
import unnamed.RecordStorage;

/** The rules the framework's jobs rest on: reading its files, storing, loading, entry and fetching. */
class FrameworkRulesTest {

    @BeforeAll
    static void start() {
        Phone.start("com.garreza.main.UnderWaterBeauty", "underwater.jad");
        Menus.waitScreen("mainmenuscreen");
    }

    @Test
    void theXmlParserStepsOverWhitespaceAndReadsElementTextAndRejectsBrokenXml() throws Exception {
        KXmlParser reader = new KXmlParser();
        reader.setInput(new StringReader("<a>\n  <b>one</b>\n  <c x=\"2\"/>\n</a>"));
        reader.nextTag();
        reader.nextTag();
        assertEquals("b", reader.getName());
        assertEquals("one", reader.nextText());
        reader.nextTag();
        assertEquals("2", reader.getAttributeValue(0));
        KXmlParser broken = new KXmlParser();
        broken.setInput(new StringReader("<a><b></a>"));
        assertThrows(XmlPullParserException.class, () -> {
            while (broken.nextTag() != 1) {
            }
        });
    }

    @Test
    void aScreenAfterAMessageBoxIsRead() throws Exception {
        KXmlParser reader = new KXmlParser();
        reader.setInput(new StringReader("<screens><messagebox name=\"box\" text=\"t\" title=\"T\" close=\"OK\""
                + " target=\"intro\"><width>160</width><height>90</height></messagebox>"
                + "<screen name=\"after\"><layout><type>free</type></layout></screen></screens>"));
        reader.nextTag();
        GameXmlLoader.parseScreens(new GameXmlLoader(EMidlet.getInstance()), reader);
        assertTrue(Menus.registered("box"));
        assertTrue(Menus.registered("after"));
    }

    @Test
    void theOkButtonOfAMessageBoxSitsInItsFooter() throws Exception {
        // the keys' warning of the menu file, 160 x 90 at (8, 60): the button is 40 x 15, 9 above the bottom
        assertEquals(126, okButton(ScreenManager.getInstance().getScreen("Warning")).getY());
        LabelItem placed = okButton(new ChoiceDialog("placed", "t", "T", 0, 8, 60, 160, 90, "intro"));
        assertEquals(38, placed.x);
        assertEquals(126, placed.getY());
    }

    private static LabelItem okButton(Object box) throws ReflectiveOperationException {
        java.lang.reflect.Field button = ChoiceDialog.class.getDeclaredField("okButton");
        button.setAccessible(true);
        return (LabelItem) button.get(box);
    }

    @Test
    void aFontIndexMapsEachGlyphToItsRegionAndASpaceIsAGlyph() {
        FontDef font = new FontDef("small", "/res/fonts/font.png", "/res/fonts/font.idx");
        assertArrayEquals(new int[] {0, 0, 6, 8}, (int[]) font.getGlyphs().get(" "));
        assertArrayEquals(new int[] {6, 16, 6, 8}, (int[]) font.getGlyphs().get("A"));
        assertEquals(95, font.getGlyphs().size());
    }

    @Test
    void aKeyWithoutAnEntryShowsAsItIsAndTheChosenBundleIsUsed() {
        assertEquals("no.such.key", Language.decode("no.such.key"));
        Language.code = "/res/lang/de.txt";
        Language.apply();
        assertEquals("Spielen", Language.decode("menu.play"));
        Language.code = null;
        Language.apply();
        assertEquals("Play", Language.decode("menu.play"));
    }

    @Test
    void savingARecordAgainReplacesItInBothStores() {
        RecordManager.getInstance().setStoreName("rules");
        RecordManager.getInstance().save(new KeyValueRecord("highScore", "ANN:10"));
        RecordManager.getInstance().save(new KeyValueRecord("highScore", "BOB:20"));
        assertEquals(1, RecordManager.getInstance().count());
        assertEquals("BOB:20", RecordManager.getInstance().find("highScore").getValue());
        RecordStorage.getInstance().open("rules2");
        RecordStorage.getInstance().saveAll(new KeyValueRecord[] {new KeyValueRecord("a", "1")});
        RecordStorage.getInstance().saveAll(new KeyValueRecord[] {new KeyValueRecord("a", "2"), new KeyValueRecord("b", "3")});
        KeyValueRecord[] all = RecordStorage.getInstance().loadAllRecords();
        RecordStorage.getInstance().close();
        assertEquals(2, all.length);
        assertEquals("a|2", (all[0].getName().equals("a") ? all[0] : all[1]).toString());
    }

    @Test
    void aLevelKeepsItsBestScoreInTheSettings() {
        Level level = new Level("rules", new String[0], new String[0]);
        level.setScore(50);
        level.complete();
        level.setScore(20);
        level.complete();
        assertEquals(50, level.getBestScore());
        assertEquals("50", EMidlet.getInstance().getSettings().get("BestScorerules").getValue());
        EMidlet.getInstance().getSettings().remove("BestScorerules");
        assertNull(EMidlet.getInstance().getSettings().get("BestScorerules"));
    }

    @Test
    void preloadingCountsAllImagesFirstAndRunsTheLoaderOnceAllAreIn() {
        int[] runs = new int[1];
        int[] progress = new int[1];
        ImageCache.getInstance().clear();
        ImageCache.getInstance().setLoader(() -> {
            runs[0]++;
            progress[0] = ImageCache.getInstance().size() * 100 / ImageCache.getInstance().getImageCount();
        });
        ImageCache.getInstance().preload(new String[] {"/res/menu/bg.png", "/res/menu/logo.png", "/res/menu/bg.png"});
        assertTrue(Phone.waitFor(() -> runs[0] == 1, 20000));
        assertEquals(100, progress[0]);
        ImageCache.getInstance().setLoader(null);
    }

    @Test
    void nextLevelStaysOnTheLastLevel() {
        ImageCache.getInstance().setLoader(null);
        GameState.getInstance().loadLevel(2);
        GameState.getInstance().nextLevel();
        assertEquals(2, GameState.getInstance().getState());
    }

    @Test
    void theNameEntryTakesPickedCharactersUpToItsSizeAndTakesOneBack() {
        TextBox box = new TextBox("box");
        box.setSize(160, 70);
        box.setMaxTextSize(2);
        box.finish();
        box.setPaused(true);
        box.setVolume(225);
        box.setVolume(224);
        box.setVolume(225);
        box.setVolume(225);
        assertEquals("AB", box.getText());
        box.setVolume(223);
        box.setVolume(223);
        box.setVolume(223);
        box.setVolume(225);
        assertEquals("A", box.getText());
        box.setVolume(224);
        box.setVolume(225);
        assertTrue(!box.isPaused());
    }

    @Test
    void theProgressBarKeepsItsValueWithinItsMaximum() {
        ProgressBar bar = new ProgressBar("bar");
        bar.setMaximum(100);
        bar.setValue(140);
        assertEquals(100, bar.getValue());
        bar.setProgress(-5);
        assertEquals(0, bar.getValue());
    }

    @Test
    void aFailedFetchTellsTheListenerAndHandsOnNothing() {
        String[] result = {"unset"};
        boolean[] told = new boolean[1];
        AsyncLoader loader = new AsyncLoader() {
            public void onResult(String text) {
                result[0] = text;
            }

            public void onImage(javax.microedition.lcdui.Image image) {
            }
        };
        loader.setListener(() -> told[0] = true);
        loader.fetchAsync("http://127.0.0.1:9/none");
        assertTrue(Phone.waitFor(() -> result[0] == null, 20000));
        assertTrue(told[0]);
    }
}
