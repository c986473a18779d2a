package core;

import com.rennolix.efw.manager.LinkJob;

/** The 002 game's share button. */
class FlapShareTest extends LinkJob {

    FlapShareTest() {
        super("core.Midlet", "flap.jad", "share",
                "http://social.example/social.jsp?s=facebook&id=102");
    }
}
