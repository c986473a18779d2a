package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;
import unnamed.SoundManager;
import unnamed.TextBox;
import unnamed.TextItem;

/** The menu of the spot-the-difference game, on 006's framework, in demo mode. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpotMenuTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8112);
        Efw.start("Main.Main_2", "spot.jad");
        Efw.waitScreen("demointro");
        Efw.tap("play");
        Efw.waitScreen("mainmenuscreen");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void soundOptionChosenAfterLeavingAGameTurnsSoundOffAndIsStored() {
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("sound");
        assertFalse(SoundManager.getInstance().isEnabled());
        assertEquals("1", Efw.record("sound"));
        Efw.tap("sound");
        assertTrue(SoundManager.getInstance().isEnabled());
    }

    @Test
    @Order(2)
    void highScoreIsSubmittedAndTheTopListShown() {
        Efw.tap("scores");
        assertTrue(Efw.waitScreen("scorescreen"));
        TextBox name = (TextBox) Efw.screen("scorescreen").getComponent("name");
        for (int i = 0; i < 5 && !name.isFocused(); i++) {
            Phone.key(Spot.DOWN);
        }
        Phone.key(Spot.FIRE);
        Phone.key(Spot.FIRE); // A
        Phone.key(Spot.LEFT);
        Phone.key(Spot.FIRE); // OK
        assertEquals("A", name.getText());
        Efw.tap("submit");
        TextItem result = (TextItem) Efw.screen("scorescreen").getComponent("result");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(result.getFontName()), 30000), result.getFontName());
        Efw.tap("top");
        assertTrue(Phone.waitFor(() -> result.getFontName().startsWith("1. submission #1"), 30000), result.getFontName());
        Efw.tap("back");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    @Test
    @Order(3)
    void moreGamesOpensThePartnerPageAndEnds() {
        Efw.tap("moregames");
        assertTrue(Phone.platformRequests.get(0).startsWith("http://partner.example/game/?partner=STU&vj=112"));
        assertTrue(Phone.waitFor(Efw::destroyed, 30000));
    }
}
