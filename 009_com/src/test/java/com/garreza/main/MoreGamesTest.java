package com.garreza.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.Menus;

import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.Test;

import org.microemu.MIDletBridge;
import testkit.Phone;

/** More games opens the producer's games page, with the game's ids, and ends the game. */
class MoreGamesTest {

    @Test
    void moreGamesOpensTheGamesPageAndEnds() {
        MIDlet midlet = Phone.start("com.garreza.main.UnderWaterBeauty", "underwater.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.fire("more");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 10000));
        assertEquals("http://games.example/?linksource=moregames&vj=1.0&vg=1.0&id=109&gameid=109&p=null&u=null"
                + "&producer=acme", Phone.platformRequests.get(0));
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 10000));
    }
}
