package midlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** More games: the partner's page, with the game's ids, opens and the game ends. */
class FarmLinksTest {

    @Test
    void moreGamesOpensThePartnerPageAndEnds() {
        Efw.start("midlet.Volfeid", "volfeid.jad");
        Efw.waitScreen("demointro");
        Efw.tap("play");
        Efw.waitScreen("mainmenuscreen");
        Efw.tap("moregames");
        assertEquals("http://partner.example/game/?partner=STU&vj=106&vg=1.0&id=106&gameid=106&p=null&u=null&producer=samplestudio",
                Phone.platformRequests.get(0));
        assertTrue(Phone.waitFor(Efw::destroyed, 30000));
    }
}
