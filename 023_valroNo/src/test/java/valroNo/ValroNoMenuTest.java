package valroNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.Label;
import com.rennolix.efw.ui.TextBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** The framework's menu jobs on the 023 game's menus, one after another on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ValroNoMenuTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8123);
        Phone.start("valroNo.Midlet", "valroNo.jad", "res/device.xml");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void startsOnTheDemoIntroThenTheMainMenuOfA320x240Screen() {
        assertEquals(320, Phone.current().getWidth());
        assertEquals(240, Phone.current().getHeight());
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(2)
    void soundAndLanguageOptionsSwitchAndAreStored() {
        Efw.tap("sound");
        assertFalse(SoundHandler.getInstance().isEnabled());
        assertEquals("1", Efw.record("sound"));
        Efw.tap("sound");
        assertTrue(SoundHandler.getInstance().isEnabled());
        Efw.tap("language");
        assertEquals("Jugar", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
        Efw.tap("language");
        assertEquals("Play", ((Button) Efw.screen("mainmenuscreen").getChild("play")).getText());
    }

    @Test
    @Order(3)
    void aHighScoreIsSubmittedAndTheTopListShown() {
        Efw.tap("scores");
        assertTrue(Efw.waitScreen("scorescreen"));
        Efw.tap("name");
        Phone.key(-5);
        assertEquals("A", ((TextBox) Efw.screen("scorescreen").getChild("name")).getText());
        Efw.tap("submit");
        Label result = (Label) Efw.screen("scorescreen").getChild("result");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(result.getText()), 5000), result.getText());
        Efw.tap("top");
        assertTrue(Phone.waitFor(() -> result.getText().startsWith("1. submission #1"), 5000), result.getText());
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(4)
    void moreGamesOpensTheGamesPageAndEnds() {
        Efw.tap("moregames");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
        assertTrue(Phone.platformRequests.get(0).contains("&gameid=123&"), Phone.platformRequests.get(0));
    }
}
