package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.manager.GameModeHandler;

import java.util.Vector;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/** The 002 game's purchase when the SMS goes through (test only), then more games. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FlapLinksTest {

    @Test
    @Order(1)
    void aDeliveredPurchaseSmsActivatesTheFullGame() {
        org.microemu.cldc.sms.Connection.outbox = new Vector();
        Phone.start("core.Midlet", "flap.jad");
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("buy");
        assertTrue(Efw.waitScreen("activationscreen"));
        Efw.tap("continue");
        assertTrue(Efw.waitScreen("activatedscreen"));
        org.microemu.cldc.sms.Connection.Text sms = (org.microemu.cldc.sms.Connection.Text) org.microemu.cldc.sms.Connection.outbox.elementAt(0);
        assertEquals("sms://5550100", sms.address);
        assertEquals("FLAP", sms.text);
        assertEquals("f", Efw.record("Mode"));
        assertEquals(1, GameModeHandler.getInstance().getMode());
        Efw.tap("startgame");
        assertTrue(Efw.waitScreen("mainmenuscreen"), "on through the intro to the menu");
    }

    @Test
    @Order(2)
    void moreGamesOpensTheGamesPageAndEnds() {
        Efw.tap("moregames");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertEquals("http://gamestudio.example/?linksource=moregames&vj=102&vg=1.0&id=102&gameid=102&p=null&u=null&producer=gamestudio",
                Phone.platformRequests.get(0));
    }
}
