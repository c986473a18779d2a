package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The car puzzle's more games button. */
class CarLinksTest {

    @Test
    void moreGamesOpensTheGamesPageAndEnds() {
        Cars.startToMenu();
        Cars.tapToEnd("moregames");
        assertEquals("http://gamestudio.example/?linksource=moregames&vj=115&vg=1.0&id=115&gameid=115&p=null&u=null&producer=gamestudio",
                Phone.platformRequests.get(0));
    }
}
