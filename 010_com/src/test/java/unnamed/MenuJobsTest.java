package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.midlet.MIDlet;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Ninja;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import standin.GameServer;
import testkit.Phone;

/** The menu jobs of the ninja game with its ad and score server, one after another, ending on more games. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuJobsTest {

    static GameServer server;
    static MIDlet midlet;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8110);
        midlet = Phone.start("unnamed.NinjaWarriors", "target/test-classes/ads.jad");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void soundOptionTurnsTheSoundOffAndStoresIt() {
        assertTrue(Ninja.waitScreen("mainmenuscreen"));
        Ninja.press("sound");
        assertEquals("Sound off", Ninja.text("mainmenuscreen", "sound"));
        assertEquals("1", EMidlet.getInstance().getSettings().get("sound").getValue());
    }

    @Test
    @Order(2)
    void adsComeFromTheAdServer() {
        Ninja.press("scores");
        assertTrue(Ninja.waitScreen("scores"));
        assertTrue(Phone.waitFor(() -> Ninja.nextAdLink() != null, 10000));
        assertEquals("http://127.0.0.1:8110/more", Ninja.nextAdLink());
    }

    @Test
    @Order(3)
    void aScoreIsSubmittedToTheScoreServerAndTheTopListShown() {
        Ninja.press("name");
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-5);
        Phone.key(-3);
        Phone.key(-3);
        Phone.key(-5);
        Ninja.press("submit");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(Ninja.text("scores", "result")), 10000));
        assertTrue(server.submissions.get(0).startsWith("en="));
        Ninja.press("top");
        assertTrue(Phone.waitFor(() -> Ninja.text("scores", "result").startsWith("1. submission"), 10000));
    }

    @Test
    @Order(4)
    void moreGamesOpensTheGamesPageAndEnds() {
        Ninja.press("back");
        assertTrue(Ninja.waitScreen("mainmenuscreen"));
        Ninja.press("more");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 10000));
        assertEquals("http://games.example/?linksource=moregames&vj=1.0&vg=1.0&id=110&gameid=110&p=null&u=null"
                + "&producer=acme", Phone.platformRequests.get(0));
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 10000));
    }
}
