package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.AdManager;
import com.rennolix.efw.ui.Ui;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameServer;
import testkit.Phone;

/** The trial of the demo mode the .jad names, and the more games link of its end screen. */
class AntDemoTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = Ui.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void trialCountsDownToTheDemoScreenWhoseMoreGamesLinkEndsTheGame() {
        assertTrue(Ui.waitScreen("mainmenuscreen"));
        assertEquals(0, AdManager.getInstance().getMode(), "demo mode, from the .jad");
        assertTrue(AdManager.getInstance().getRemaining() > 290, "the config's 300 s");
        AdManager.getInstance().setInterval(2); // the rest of the 300 s
        assertTrue(Ui.waitScreen("demo"), "at zero the demo screen");
        assertEquals(0, AdManager.getInstance().getRemaining());
        Ui.tap("more");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 30000));
        assertEquals("http://examplestudio.example/?linksource=moregames&vj=1.0&vg=1.0&id=105&gameid=105&p=null"
                + "&u=null&producer=examplestudio", Phone.platformRequests.get(0));
    }
}
