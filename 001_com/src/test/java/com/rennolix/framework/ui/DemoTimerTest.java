package com.rennolix.framework.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The timed demo: when its time is up in a game, the game ends on the activation screen. */
class DemoTimerTest {

    @Test
    void timeUpEndsTheGameOnTheActivationScreen() throws Exception {
        Evleza.start("mode: x", "buy-showdemoscreen: true");
        assertEquals(0, AdQueue.getInstance().mode);
        Evleza.menu("mainmenuscreen", Evleza.FIRE);
        Evleza.press(Evleza.FIRE);
        Evleza.waitFor(Evleza::gameRunning, "the game");
        AdQueue.getInstance().countdown = 2;
        Evleza.waitFor(() -> "activationscreen".equals(Evleza.screen()) && !EMidlet.getInstance().splashCanvas.loading, "the activation screen");
        assertNull(EMidlet.getInstance().gameEngine);
    }
}
