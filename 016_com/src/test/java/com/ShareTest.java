package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The 016 game's share button: it opens the social page and ends. */
class ShareTest {

    @Test
    void shareOpensTheSocialPageAndEnds() {
        Phone.start("com.MainMidlet", "manghost.jad");
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap("share");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 5000));
        assertEquals("http://social.example/social.jsp?s=facebook&id=116", Phone.platformRequests.get(0));
    }
}
