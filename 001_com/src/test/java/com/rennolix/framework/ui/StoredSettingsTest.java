package com.rennolix.framework.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import unnamed.RecordEntry;
import unnamed.RecordManager;

/** Menu choices stored by an earlier run are read at start, shown by the main menu and in force. */
class StoredSettingsTest {

    @Test
    void storedLanguageAndSoundAreShownAndInForceOnTheMainMenu() throws Exception {
        Evleza.start("ad-server: http://127.0.0.1:9/none");
        // as an earlier run left them: Turkish, sound off; then read as the start reads them
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordManager.getInstance().save(new RecordEntry[] {new RecordEntry("language", "1"), new RecordEntry("sound", "1")});
        RecordManager.getInstance().close();
        EMidlet.getInstance().getSettings().load();
        Evleza.menu("intro", Evleza.DOWN, Evleza.FIRE);
        Evleza.menu("mainmenuscreen", Evleza.FIRE);
        assertEquals("Dil: Turkce", Evleza.text("mainmenuscreen", "language"));
        assertEquals("Ses: Kapali", Evleza.text("mainmenuscreen", "sound"));
        assertFalse((Boolean) Evleza.field(unnamed.SoundManager.getInstance(), "enabled"));
        assertEquals("Oyna", Evleza.text("mainmenuscreen", "play"));
    }
}
