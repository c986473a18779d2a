package com;

import com.rennolix.efw.manager.LinkJob;

/** The car puzzle's share button. */
class CarShareTest extends LinkJob {

    CarShareTest() {
        super("com.Midlet", "cars.jad", "share",
                "http://social.example/social.jsp?s=facebook&id=115");
    }
}
