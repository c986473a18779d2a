package com;

import com.rennolix.efw.manager.LinkJob;

/** The car puzzle's more games button. */
class CarLinksTest extends LinkJob {

    CarLinksTest() {
        super("com.Midlet", "cars.jad", "moregames",
                "http://gamestudio.example/?linksource=moregames&vj=115&vg=1.0&id=115&gameid=115&p=null&u=null&producer=gamestudio");
    }
}
