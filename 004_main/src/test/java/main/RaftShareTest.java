package main;

import com.rennolix.efw.manager.LinkJob;

/** The raft game's share button. */
class RaftShareTest extends LinkJob {

    RaftShareTest() {
        super("main.Midlet", "raft.jad", "share",
                "http://social.example/social.jsp?s=facebook&id=104");
    }
}
