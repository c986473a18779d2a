package simf;

import com.rennolix.efw.manager.MenuJobs;

/** The framework's menu jobs as the monkey puzzle's menu offers them, on one run of its MIDlet. */
class SimfMenuTest extends MenuJobs {

    SimfMenuTest() {
        super("simf.Midlet", "simf.jad", 8103);
    }
}
