package com;

import com.rennolix.efw.manager.LinkJob;

/** The 016 game's more games button. */
class LinksTest extends LinkJob {

    LinksTest() {
        super("com.MainMidlet", "manghost.jad", "moregames",
                "http://gamestudio.example/?linksource=moregames&vj=116&vg=1.0&id=116&gameid=116&p=null&u=null&producer=gamestudio");
    }
}
