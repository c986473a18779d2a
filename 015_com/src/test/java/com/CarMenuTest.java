package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.manager.GameModeHandler;
import com.rennolix.efw.ui.Button;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/** The menu jobs of the car puzzle, one after another on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CarMenuTest {

    @Test
    @Order(1)
    void startsThroughTheDemoIntroToTheMainMenu() {
        Cars.startToMenu();
    }

    @Test
    @Order(2)
    void soundOptionTurnsSoundOffAndOnAndIsStored() {
        Efw.tap("sound");
        assertFalse(SoundHandler.getInstance().isEnabled());
        assertEquals("1", Efw.record("sound"));
        Efw.tap("sound");
        assertTrue(SoundHandler.getInstance().isEnabled());
        assertEquals("0", Efw.record("sound"));
    }

    @Test
    @Order(3)
    void languageOptionSwitchesTheTexts() {
        Efw.tap("language");
        assertEquals("Jugar", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
        Efw.tap("language");
        assertEquals("Play", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
    }

    @Test
    @Order(4)
    void buyBySmsFailsAndTheGameStaysInDemo() {
        Efw.tap("buy");
        assertTrue(Efw.waitScreen("activationscreen"));
        Efw.tap("continue");
        assertTrue(Efw.waitScreen("activatedscreen"), "the result screen");
        assertEquals(null, Efw.record("Mode"));
        assertEquals(0, GameModeHandler.getInstance().getMode());
        Efw.tap("startgame");
        assertTrue(Efw.waitScreen("activationscreen"), "a failed purchase goes back to the activation screen");
    }

    @Test
    @Order(5)
    void quitEndsTheMidlet() {
        Cars.tapToEnd("quit");
    }
}
