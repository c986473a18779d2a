package com.rennolix.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.Screen;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.microemu.app.Headless;

import testkit.Phone;

/** A menu choice across two runs of the MIDlet, with the record stores in files (a fresh folder under target/). */
class RestartTest {

    /** MicroEmulator reads user.home once, so the two paths share one store, the after-game one on it fresh. */
    @Test
    void soundChosenAfterLeavingAGameOrBeforeAnyIsShownAndInForceAtTheNextStart() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "home").toString());
        start();
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        soundTappedAndExit();
        assertEquals("Sound Off", ((Button) Efw.screen("mainmenuscreen").getChild("sound")).getText());
        assertFalse(SoundHandler.getInstance().isEnabled());
        soundTappedAndExit();
        assertEquals("Sound On", ((Button) Efw.screen("mainmenuscreen").getChild("sound")).getText());
        assertTrue(SoundHandler.getInstance().isEnabled());
    }

    /** On the main menu: the sound option tapped, Exit, and the MIDlet started again. */
    static void soundTappedAndExit() {
        boolean enabled = SoundHandler.getInstance().isEnabled();
        Efw.tap("sound");
        Efw.tap("exit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        SoundHandler.getInstance().setEnabled(enabled); // as it was before the choice
        start();
    }

    /** Starts the MIDlet as the README does, with its record stores in files, and waits for its menu, built anew. */
    static void start() {
        Screen before = Efw.screen("mainmenuscreen");
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "file",
                "--appclassloader", "system", "--propertiesjad", "boomba.jad", "com.rennolix.platform.main.Midlet"});
        assertTrue(Phone.waitFor(() -> Efw.screen("mainmenuscreen") != before, 30000));
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }
}
