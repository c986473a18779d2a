package simf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.ui.Label;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** The framework's menu jobs as the monkey puzzle's menu offers them, on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SimfMenuTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8103);
        Phone.start("simf.Midlet", "simf.jad");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void startsOnTheDemoIntroThenTheMainMenu() {
        assertTrue(Efw.waitScreen("demointro"), "the demo intro of the demo mode");
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void soundOptionTurnsSoundOffAndIsStored() {
        Efw.tap("sound");
        assertFalse(SoundHandler.getInstance().isEnabled());
        assertEquals("1", Efw.record("sound"));
    }

    @Test
    @Order(3)
    void theTopListComesFromTheScoreServer() {
        Efw.tap("scores");
        assertTrue(Efw.waitScreen("scorescreen"));
        Efw.tap("top");
        Label result = (Label) Efw.screen("scorescreen").getChild("result");
        assertTrue(Phone.waitFor(() -> result.getText().startsWith("1. "), 5000), result.getText());
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(4)
    void buyBySmsFailsAndTheGameStaysInDemo() {
        Efw.tap("buy");
        assertTrue(Efw.waitScreen("activationscreen"));
        Efw.tap("continue");
        assertTrue(Efw.waitScreen("activatedscreen"));
        assertEquals(null, Efw.record("Mode"));
        Efw.tap("startgame");
        assertTrue(Efw.waitScreen("activationscreen"));
        Efw.tap("quit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
    }
}
