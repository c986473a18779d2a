package com;

import com.rennolix.efw.manager.MenuJobs;

/** The menu jobs of the car puzzle, one after another on one run of its MIDlet. */
class CarMenuTest extends MenuJobs {

    CarMenuTest() {
        super("com.Midlet", "cars.jad", 8115);
    }
}
