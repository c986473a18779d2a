package com;

import com.rennolix.efw.manager.LinkJob;

/** The 016 game's share button. */
class ShareTest extends LinkJob {

    ShareTest() {
        super("com.MainMidlet", "manghost.jad", "share",
                "http://social.example/social.jsp?s=facebook&id=116");
    }
}
