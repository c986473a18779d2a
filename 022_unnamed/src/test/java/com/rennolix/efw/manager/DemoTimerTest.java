package com.rennolix.efw.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import testkit.Phone;
import unnamed.ScreenManager;

/**
 * The demo of mode x with buy-showdemoscreen false: the intro comes first and the demo time
 * counts down on every screen; at zero the activation screen is shown.
 */
class DemoTimerTest {

    @Test
    void demoTimeCountsDownToTheActivationScreen() {
        Phone.start("main.BullMidlet", "src/test/resources/timer.jad");
        assertTrue(Phone.waitFor(() -> "intro".equals(ScreenManager.getInstance().getCurrentScreenId()), 30000));
        int left = AdManager.getInstance().demoTimeLeft;
        assertTrue(Phone.waitFor(() -> AdManager.getInstance().demoTimeLeft < left, 30000));
        assertTrue(Phone.pixel(Phone.screen(), 2, 4) != 0, "the demo time is written top left");
        AdManager.getInstance().demoTimeLeft = 1;
        assertTrue(Phone.waitFor(() -> "activationscreen".equals(ScreenManager.getInstance().getCurrentScreenId()), 30000));
    }
}
