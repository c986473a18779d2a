package com.garreza.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.Menus;

import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** More games opens the producer's games page, with the game's ids, and ends the game. */
class MoreGamesTest {

    @Test
    void moreGamesOpensTheGamesPageAndEnds() {
        MIDlet midlet = Phone.start("com.garreza.main.UnderWaterBeauty", "underwater.jad");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.moreGamesOpensTheGamesPageAndEnds(midlet, 109);
    }
}
