package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.kxml2.io.KXmlParser;

/**
 * The rules the game's jobs rest on: the XML parser's events, the map loader, the font index,
 * the language bundle, the name box and the random numbers.
 */
class RulesTest {

    @Test
    void xmlParserStepsOverWhitespaceAndNextTextEndsOnTheEndTag() throws Exception {
        KXmlParser reader = new KXmlParser();
        reader.setInput(new StringReader("<a>\n  <b x=\"1\"> text </b>\n  <c/>\n</a>"));
        assertEquals(2, reader.nextTag());
        assertEquals(2, reader.nextTag());
        assertEquals(2, reader.getEventType());
        assertEquals("1", reader.getAttributeValue(0));
        assertEquals("text", reader.nextText().trim());
        assertEquals(3, reader.getEventType(), "left on </b>");
        assertEquals(2, reader.nextTag());
        assertEquals("c", reader.getName());
        assertEquals(3, reader.nextTag());
        assertEquals(3, reader.nextTag());
        assertEquals(1, reader.next());
    }

    @Test
    void mapLoaderReadsThePatternsWallsAndRefusesOtherFiles() {
        MapData map = MapLoader.load(getClass().getResourceAsStream("/res/game/patterns/pattern2Layers.FMA"));
        assertEquals(16, map.getInfo().getBlockWidth());
        assertEquals(3, map.getLayers().length);
        int[] row = map.getLayers()[1][10];
        assertArrayEquals(new int[] {2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2}, row);
        assertEquals(3, map.getLayers()[2][60][2], "the platform of the surface layer");
        assertThrows(NestedRuntimeException.class, () -> MapLoader.load(new ByteArrayInputStream("RIFF\0\0\0\4WAVE".getBytes())));
    }

    @Test
    void fontIndexKeepsSpaceKeysAndTheQuestionMark() {
        FontInfo font = new FontInfo("small", "/res/fonts/font.png", "/res/fonts/font.idx");
        assertArrayEquals(new int[] {0, 0, 6, 10}, (int[]) font.getGlyphs().get(" "));
        assertArrayEquals(new int[] {90, 10, 6, 10}, (int[]) font.getGlyphs().get("?"));
    }

    @Test
    void languageBundleGivesUnknownKeysAsQuestionMarksAndOtherStringsAsThey() {
        LanguageConfig.path = "/res/lang/";
        TextUtil.language = "tr";
        TextUtil.reload();
        assertEquals("Oyna", TextUtil.getText("play"));
        assertEquals("???", TextUtil.getText("nokey"));
        assertEquals("dummy", TextUtil.localize("dummy"));
        TextUtil.language = "en";
        TextUtil.reload();
    }

    @Test
    void theNameBoxKeepsItsPresetNameWhenOkIsPressedFirst() {
        TextBox box = new TextBox("namebox");
        box.setInitialText("NAME");
        box.onFocus(true);
        box.onKey(223); // left from "A" round to "OK"
        box.onKey(225);
        assertEquals("NAME", box.getText());
    }

    @Test
    void randomNumbersIncludeBothEnds() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 300; i++) {
            seen[RandomGenerator.getInstance().nextInt(0, 2)] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        assertTrue(RandomGenerator.getInstance().roll(100));
        assertTrue(!RandomGenerator.getInstance().roll(0));
    }
}
