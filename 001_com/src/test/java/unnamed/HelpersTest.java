package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.kxml2.io.KXmlParser;

/** The rules under the menus and the game: splitting, digits, closing columns, the XML reader, the language bundle. */
class HelpersTest {

    @Test
    void splitKeepsEmptyPartsAndTheTail() {
        assertArrayEquals(new String[] {"a", "b", "", "c"}, Animation.split("a|b||c", "|"));
        assertArrayEquals(new String[] {"abc"}, Animation.split("abc", "|"));
        assertArrayEquals(new String[] {"Score:", "\n", "Best"}, Animation.split("Score: \n Best", " "));
    }

    @Test
    void digitsComeMostSignificantFirst() {
        assertArrayEquals(new int[] {0}, DigitUtil.toDigits(0));
        assertArrayEquals(new int[] {3, 0, 5}, DigitUtil.toDigits(305));
    }

    @Test
    void emptyColumnsCloseAndTheOthersKeepTheirOrder() {
        int[][] grid = {{1, 0, 6, 0, 11}, {1, 0, 6, 0, 15}};
        DigitUtil.removeEmptyColumns(grid, 1, 2, 3);
        assertArrayEquals(new int[][] {{1, 6, 11, 0, 0}, {1, 6, 15, 0, 0}}, grid);
    }

    @Test
    void blendRunsFromTheFirstColourToTheSecond() {
        assertEquals(0x102030, Screen.blendColor(0x102030, 0xF0E0D0, 0, 4));
        assertEquals(0xF0E0D0, Screen.blendColor(0x102030, 0xF0E0D0, 4, 4));
        assertEquals(0x7F7F7F, Screen.blendColor(0x000000, 0xFEFEFE, 1, 2));
    }

    @Test
    void readerSkipsTextAndReportsTagEvents() throws Exception {
        KXmlParser reader = new KXmlParser();
        reader.setInput(new StringReader("<a k=\"v\"> <b>x</b>\n</a>"));
        assertEquals(2, reader.nextTag());
        assertEquals("v", reader.getAttributeValue(0));
        assertEquals("k", reader.getAttributeName(0));
        assertEquals(2, reader.nextTag());
        assertEquals("x", reader.nextText());
        assertEquals(3, reader.getEventType());
        assertEquals(3, reader.nextTag());
        assertEquals("a", reader.getName());
        assertEquals(1, reader.next());
    }

    @Test
    void bundleTextsAndMissingKeys() {
        LanguageManager.defaultPath = "/res/lang/";
        LanguageManager.currentLanguage = "tr";
        LanguageManager.load();
        assertEquals("Oyna", LanguageManager.translate("play"));
        assertEquals("???", LanguageManager.translate("no_such_key"));
    }
}
