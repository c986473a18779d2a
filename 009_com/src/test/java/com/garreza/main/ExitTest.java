package com.garreza.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.Menus;

import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.Test;

import org.microemu.MIDletBridge;
import testkit.Phone;
import unnamed.KeyValueRecord;
import unnamed.RecordStorage;

/** Exit ends the game and leaves its settings in the settings store. */
class ExitTest {

    @Test
    void exitSavesTheSettings() {
        MIDlet midlet = Phone.start("com.garreza.main.UnderWaterBeauty", "underwater.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("options");
        assertTrue(Menus.waitScreen("menu"));
        Menus.press("sound");
        Menus.press("back");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("exit");
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 20000));
        RecordStorage.getInstance().open("RENNOLIX_SETTINGS");
        KeyValueRecord[] stored = RecordStorage.getInstance().loadAllRecords();
        RecordStorage.getInstance().close();
        assertEquals(1, stored.length);
        assertEquals("sound|1", stored[0].toString());
    }
}
