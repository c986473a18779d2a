package main;

import com.rennolix.efw.manager.LinkJob;

/** The raft game's more games button. */
class RaftLinksTest extends LinkJob {

    RaftLinksTest() {
        super("main.Midlet", "raft.jad", "moregames",
                "http://gamestudio.example/?linksource=moregames&vj=104&vg=1.0&id=104&gameid=104&p=null&u=null&producer=gamestudio");
    }
}
