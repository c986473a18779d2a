package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.midlet.MIDlet;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import standin.GameServer;
import testkit.Phone;
import unnamed.KeyValueRecord;

/** With ads and the score server: the last phase won, its total sent to the score server, then more games. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WinAndScoresTest {

    static GameServer server;
    static MIDlet midlet;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8111);
        midlet = Phone.start("Main.Main_2", "target/test-classes/ads.jad");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static String setting(String name) {
        return EMidlet.getInstance().getSettings().get(name).getValue();
    }

    @Test
    @Order(1)
    void finishingTheTwentiethPhaseKeepsTheTotalOfTheBestScoresAndOpensTheWinScreen() {
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", "20"));
        for (int level = 1; level < 20; level++) {
            EMidlet.getInstance().getSettings().add(new KeyValueRecord("scorelevel" + level, "100"));
        }
        Menus.press("play");
        assertTrue(Phone.waitFor(Menus::playing, 15000));
        for (int i = 1; i < 20; i++) {
            Phone.key(Play.DOWN);
        }
        Phone.key(Play.FIRE);
        assertTrue(Play.built());
        assertEquals(20, Play.number("levelNumber"));
        // The exit's every side has a door or a switch; with them taken away the man steps onto it.
        Play.serially(() -> {
            ((java.util.Vector) Play.field("sprites")).removeAllElements();
            Play.player().placeAt(5, 5);
        });
        Play.step(Play.DOWN_KEY);
        assertTrue(Phone.waitFor(() -> Play.player().finished, 10000));
        Play.tick(1);
        assertTrue(Menus.waitScreen("youwinscreen"));
        int last = Integer.parseInt(setting("scorelevel20"));
        assertEquals(20 * 4000 - Play.timer().getValue() * 5 - 3, last);
        assertEquals(String.valueOf(19 * 100 + last), setting("BestScoreplay"));
    }

    @Test
    @Order(2)
    void theScoreIsSubmittedToTheScoreServerAndTheTopListShownBesideAnAdOfTheAdServer() {
        Menus.press("submit");
        assertTrue(Menus.waitScreen("scores"));
        assertTrue(Phone.waitFor(() -> Menus.nextAdLink() != null, 10000));
        assertEquals("http://127.0.0.1:8111/more", Menus.nextAdLink());
        Menus.press("name");
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-5);
        Phone.key(-3);
        Phone.key(-3);
        Phone.key(-5);
        Menus.press("submit");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(Menus.text("scores", "result")), 10000));
        assertTrue(server.submissions.get(0).startsWith("en="));
        Menus.press("top");
        assertTrue(Phone.waitFor(() -> Menus.text("scores", "result").startsWith("1. submission"), 10000));
    }

    @Test
    @Order(3)
    void moreGamesOpensTheGamesPageAndEnds() {
        Menus.press("back");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
        Menus.press("more");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 5000));
        assertEquals("http://games.example/?linksource=moregames&vj=1.0&vg=1.0&id=111&gameid=111&p=null&u=null"
                + "&producer=acme", Phone.platformRequests.get(0));
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000));
    }
}
