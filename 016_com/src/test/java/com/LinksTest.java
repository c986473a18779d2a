package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The 016 game's more games button: it opens the games page and ends. */
class LinksTest {

    @Test
    void moreGamesOpensTheGamesPageAndEnds() {
        Phone.start("com.MainMidlet", "manghost.jad");
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("moregames");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
        assertEquals("http://gamestudio.example/?linksource=moregames&vj=116&vg=1.0&id=116&gameid=116&p=null&u=null&producer=gamestudio",
                Phone.platformRequests.get(0));
    }
}
