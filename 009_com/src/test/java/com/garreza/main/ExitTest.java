package com.garreza.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.Menus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import testkit.Phone;
import unnamed.KeyValueRecord;
import unnamed.RecordStorage;
import unnamed.SoundManager;

/**
 * Exit ends the game and leaves its settings in the settings store; the next start reads them back. The game starts
 * as the README's start does, its record stores in files, here in a new folder under target/: a fresh install.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExitTest {

    static MIDlet midlet;

    @BeforeAll
    static void freshInstall() throws IOException {
        System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "home").toAbsolutePath().toString());
    }

    static void start() {
        MIDlet before = midlet;
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "file",
            "--appclassloader", "system", "--propertiesjad", "underwater.jad", "com.garreza.main.UnderWaterBeauty"});
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && MIDletBridge.getCurrentMIDlet() != before, 30000));
        midlet = MIDletBridge.getCurrentMIDlet();
        assertTrue(Phone.waitFor(() -> "intro".equals(Menus.screen()), 30000));
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(1)
    void exitSavesTheSettings() {
        start();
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

    @Test
    @Order(2)
    void theNextStartShowsTheStoredSoundChoiceAndPutsItInForce() throws ReflectiveOperationException {
        start();
        assertEquals("Sound off", Menus.text("menu", "sound"));
        assertEquals("Sound off", Menus.text("pause", "sound"));
        Field enabled = SoundManager.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        assertFalse(enabled.getBoolean(SoundManager.getInstance()));
    }
}
