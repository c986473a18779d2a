package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The raft game's share button. */
class RaftShareTest {

    @Test
    void shareOpensTheSocialPageAndEnds() {
        Play.toMainMenu();
        Efw.tap("share");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
        assertEquals("http://social.example/social.jsp?s=facebook&id=104", Phone.platformRequests.get(0));
    }
}
