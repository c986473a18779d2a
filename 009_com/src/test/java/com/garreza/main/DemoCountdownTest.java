package com.garreza.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** Demo mode: the countdown ends on the demo screen. */
class DemoCountdownTest {

    @Test
    void theDemoCountdownEndsOnTheDemoScreen() {
        Phone.start("com.garreza.main.UnderWaterBeauty", "target/test-classes/demo.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.demoCountdownEndsOnTheDemoScreen();
    }
}
