package core;

import com.rennolix.efw.manager.MenuJobs;

/** The menu jobs of the 002 game, one after another on one run of its MIDlet. */
class FlapMenuTest extends MenuJobs {

    FlapMenuTest() {
        super("core.Midlet", "flap.jad", 8102);
    }
}
