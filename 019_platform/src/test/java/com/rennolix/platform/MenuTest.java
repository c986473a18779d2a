package com.rennolix.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.ui.Label;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/** The framework's menu jobs of the runner, on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {

    @Test
    @Order(1)
    void startsOnTheIntroThenTheMainMenu() {
        Phone.start("com.rennolix.platform.main.Midlet", "boomba.jad");
        assertTrue(Efw.waitScreen("intro"));
        assertTrue(Efw.waitScreen("mainmenuscreen"), "the intro passes on by itself");
    }

    @Test
    @Order(2)
    void soundOptionTurnsSoundOffAndOnAndIsStored() {
        Efw.tap("sound");
        assertFalse(SoundHandler.getInstance().isEnabled());
        assertEquals("1", Efw.record("sound"));
        Efw.tap("sound");
        assertTrue(SoundHandler.getInstance().isEnabled());
    }

    @Test
    @Order(3)
    void helpAndAboutShowTheirTexts() {
        Efw.tap("help");
        assertTrue(Efw.waitScreen("helpscreen"));
        assertTrue(((Label) Efw.screen("helpscreen").getChild("text")).getText().startsWith("Tap or press 2"));
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("about");
        assertTrue(Efw.waitScreen("aboutscreen"));
        assertEquals("Boomba 1.0", ((Label) Efw.screen("aboutscreen").getChild("text")).getText());
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(4)
    void moreGamesOpensTheGamesPageAndEnds() {
        Efw.tap("moregames");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertTrue(Phone.platformRequests.get(0).startsWith("http://gamestudio.example/?linksource=moregames&vj=119"));
    }
}
