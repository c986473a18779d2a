package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The raft game's more games button. */
class RaftLinksTest {

    @Test
    void moreGamesOpensTheGamesPageAndEnds() {
        Play.toMainMenu();
        Efw.tap("moregames");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
        assertEquals("http://gamestudio.example/?linksource=moregames&vj=104&vg=1.0&id=104&gameid=104&p=null&u=null&producer=gamestudio",
                Phone.platformRequests.get(0));
    }
}
