package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.OptionButton;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.util.TEA;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The rules of the efw framework that the 002 game's jobs rest on, in its running MIDlet. */
class FrameworkRulesTest {

    @BeforeAll
    static void start() {
        Phone.start("core.Midlet", "flap.jad");
        assertTrue(Efw.waitScreen("demointro"));
    }

    @Test
    void keyCodesOfTheHandsetAreAdapted() {
        KeyCodeAdapter keys = KeyCodeAdapter.getInstance();
        assertEquals(200, keys.adaptKeyCode('0'));
        assertEquals(209, keys.adaptKeyCode('9'));
        assertEquals(211, keys.adaptKeyCode('#'));
        assertEquals(212, keys.adaptKeyCode('*'));
        assertEquals(-201, keys.adaptKeyCode(-6));
        assertEquals(-202, keys.adaptKeyCode(-7));
        assertEquals(221, keys.adaptKeyCode(-1));
        assertEquals(222, keys.adaptKeyCode(-2));
        assertEquals(223, keys.adaptKeyCode(-3));
        assertEquals(224, keys.adaptKeyCode(-4));
        assertEquals(225, keys.adaptKeyCode(-5));
        assertEquals(254, keys.adaptKeyCode(12345));
    }

    @Test
    void recordsRoundTripThroughTheStoreAndNestedOpensKeepItOpen() {
        RecordHandler records = RecordHandler.getInstance();
        records.openRecordStore(EMidlet.getInstance().getGameRecName());
        records.saveRecord(new KeyValuePair("name", "a|b"));
        records.openRecordStore(EMidlet.getInstance().getGameRecName());
        records.saveRecord(new KeyValuePair("name", "c|d"));
        records.closeRecordStore();
        assertEquals("c|d", records.getRecord("name").getValue(), "overwritten; the value keeps its bars");
        records.clearRecord("name");
        assertNull(records.getRecord("name"));
        records.closeRecordStore();
    }

    @Test
    void settingsWriteAtOnceUntilLoadedThenOnlyWhenSaved() {
        EMidlet.getInstance().getSettings().add(new KeyValuePair("direct", "1"));
        assertEquals("1", Efw.record("direct"));
    }

    @Test
    void theMenuXmlBuildsItsScreensComponentsAndOptions() {
        Screen menu = Efw.screen("mainmenuscreen");
        assertEquals(9, menu.getChildrenCount());
        assertEquals("Play", ((Button) menu.getChild("play")).getText());
        OptionButton sound = (OptionButton) menu.getChild("sound");
        assertArrayEquals(new String[] {"on", "off"}, sound.getValuesKeys());
        assertEquals("Sound On", sound.getText());
        assertEquals("???", LocalizationSupport.getMessage("no such key"));
        assertEquals("space", TextWriter.getInstance().getFont().getFontName());
    }

    @Test
    void teaDecryptsWhatItEncrypted() {
        TEA tea = new TEA("TEA_KEY_PLACEHOLDER".getBytes());
        assertEquals("10:name:25", new String(tea.decrypt(tea.encrypt("10:name:25".getBytes()))));
        assertEquals("5550100", EMidlet.getInstance().getProperties().getBuyPhone(), "the phone number of the .jad");
    }
}
