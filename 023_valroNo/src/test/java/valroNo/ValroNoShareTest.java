package valroNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The 023 game's share button. */
class ValroNoShareTest {

    @Test
    void shareOpensTheSocialPageAndEnds() {
        Phone.start("valroNo.Midlet", "valroNo.jad", "res/device.xml");
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("share");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
        assertEquals("http://social.example/social.jsp?s=facebook&id=123", Phone.platformRequests.get(0));
    }
}
