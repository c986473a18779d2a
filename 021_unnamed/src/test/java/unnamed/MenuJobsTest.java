package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.midlet.MIDlet;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Rider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import standin.GameServer;
import testkit.Phone;

/** The framework's menu jobs with the ad and score server, pause and resume in a level, then more games. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuJobsTest {

    static GameServer server;
    static MIDlet midlet;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8121);
        midlet = Phone.start("unnamed.StarRider", "target/test-classes/ads.jad");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void soundOptionTurnsTheSoundOffAndStoresIt() {
        assertTrue(Rider.waitScreen("mainmenuscreen"));
        Rider.press("mainmenuscreen", "sound");
        assertEquals("Sound off", Rider.text("mainmenuscreen", "sound"));
        assertEquals("1", EMidlet.getInstance().getSettings().get("sound").getValue());
    }

    @Test
    @Order(2)
    void adsComeFromTheAdServer() {
        Rider.press("mainmenuscreen", "scores");
        assertTrue(Rider.waitScreen("scores"));
        assertTrue(Phone.waitFor(() -> Rider.nextAdLink() != null, 10000));
        assertEquals("http://127.0.0.1:8121/more", Rider.nextAdLink());
    }

    @Test
    @Order(3)
    void aScoreIsSubmittedToTheScoreServerAndTheTopListShown() {
        Rider.press("scores", "name");
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-5);
        Phone.key(-3);
        Phone.key(-3);
        Phone.key(-5);
        Rider.press("scores", "submit");
        assertTrue(Phone.waitFor(() -> "Score received: #1".equals(Rider.text("scores", "result")), 10000));
        assertTrue(server.submissions.get(0).startsWith("en="));
        Rider.press("scores", "top");
        assertTrue(Phone.waitFor(() -> Rider.text("scores", "result").startsWith("1. submission"), 10000));
    }

    @Test
    @Order(4)
    void aLevelPausesAndResumes() {
        Rider.press("scores", "back");
        assertTrue(Rider.waitScreen("mainmenuscreen"));
        assertTrue(Play.choose(1));
        assertTrue(Phone.waitFor(() -> Play.flag("levelLoaded") && Play.number("tickCount") > 0, 15000));
        Phone.key(-7);
        assertTrue(Rider.paused());
        assertFalse(Play.flag("started"));
        int ticks = Play.number("tickCount");
        Phone.sleep(300);
        assertEquals(ticks, Play.number("tickCount"));
        Rider.press("pause", "resume");
        assertTrue(Play.flag("started"));
        assertTrue(Phone.waitFor(() -> Play.number("tickCount") > ticks, 5000));
    }

    @Test
    @Order(5)
    void moreGamesOpensTheGamesPageAndEnds() {
        Phone.key(-7);
        Rider.press("pause", "menu");
        assertTrue(Rider.waitScreen("mainmenuscreen"));
        Rider.press("mainmenuscreen", "more");
        assertTrue(Phone.waitFor(() -> !Phone.platformRequests.isEmpty(), 5000));
        assertEquals("http://games.example/?linksource=moregames&vj=1.0&vg=1.0&id=121&gameid=121&p=null&u=null"
                + "&producer=acme", Phone.platformRequests.get(0));
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000));
    }
}
