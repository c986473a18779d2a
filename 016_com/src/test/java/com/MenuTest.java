package com;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.manager.MenuJobs;
import com.rennolix.efw.ui.Label;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** The menu jobs of the 016 game, one after another on one run of its MIDlet. */
class MenuTest extends MenuJobs {

    MenuTest() {
        super("com.MainMidlet", "manghost.jad", 8116);
    }

    @Test
    @Order(2)
    void theMainMenuShowsTheBestScore() {
        assertEquals("Best Score: 0", ((Label) Efw.screen("mainmenuscreen").getChild("bestlabel")).getText());
    }
}
