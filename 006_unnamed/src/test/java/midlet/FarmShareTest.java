package midlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** Share: the social page of the game opens and the game ends. */
class FarmShareTest {

    @Test
    void shareOpensTheSocialPageAndEnds() {
        Efw.start("midlet.Volfeid", "volfeid.jad");
        Efw.waitScreen("demointro");
        Efw.tap("play");
        Efw.waitScreen("mainmenuscreen");
        Efw.tap("share");
        assertEquals("http://www.facebook.com/sharer.php?u=http://studio.example/showgame.jsp?id2=106", Phone.platformRequests.get(0));
        assertTrue(Phone.waitFor(Efw::destroyed, 30000));
    }
}
