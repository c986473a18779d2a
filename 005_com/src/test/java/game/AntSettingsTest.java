package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Ui;

import org.junit.jupiter.api.Test;

import testkit.Phone;
import unnamed.Localizer;
import unnamed.SettingRecord;
import unnamed.SoundManager;

/** Settings stored by an earlier run are read back at start: shown by the options and in force. */
class AntSettingsTest {

    @Test
    void storedSoundVolumeAndLanguageAreInForceAfterTheIntro() {
        Phone.start("game.Midlet", "ant.jad");
        assertTrue(Phone.waitFor(() -> EMidlet.getInstance().getSettings() != null, 30000));
        // as the start reads them from the record store of an earlier run: sound off, volume high, Turkish
        EMidlet.getInstance().getSettings().store(new SettingRecord("sound", "0"));
        EMidlet.getInstance().getSettings().store(new SettingRecord("volume", "1"));
        EMidlet.getInstance().getSettings().store(new SettingRecord("language", "1"));
        assertTrue(Ui.waitScreen("mainmenuscreen"));
        assertTrue(Phone.waitFor(() -> "tr".equals(Localizer.language), 30000));
        assertFalse(SoundManager.getInstance().isSoundEnabled());
        assertEquals(100, SoundManager.getInstance().getVolume());
        assertEquals(0, Ui.selected("settings", "sound"));
        assertEquals("Oyna", Ui.text("mainmenuscreen", "play"));
    }
}
