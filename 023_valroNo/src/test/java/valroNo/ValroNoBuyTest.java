package valroNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.manager.GameModeHandler;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The 023 game's purchase: the SMS stand-in answers unpaid. */
class ValroNoBuyTest {

    @Test
    void buyingBySmsFailsAndTheGameStaysInDemo() {
        Phone.start("valroNo.Midlet", "valroNo.jad", "res/device.xml");
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("buy");
        assertTrue(Efw.waitScreen("activationscreen"));
        Efw.tap("continue");
        assertTrue(Efw.waitScreen("activatedscreen"));
        assertEquals(null, Efw.record("Mode"));
        assertEquals(0, GameModeHandler.getInstance().getMode());
        Efw.tap("startgame");
        assertTrue(Efw.waitScreen("activationscreen"), "a failed purchase goes back to the activation screen");
        Efw.tap("quit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
    }
}
