package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The car puzzle's share button. */
class CarShareTest {

    @Test
    void shareOpensTheSocialPageAndEnds() {
        Cars.startToMenu();
        Cars.tapToEnd("share");
        assertEquals("http://social.example/social.jsp?s=facebook&id=115", Phone.platformRequests.get(0));
    }
}
