package alnoTec;

import com.rennolix.efw.ui.MenuJobs;

/** The menu jobs of the mouse maze with its ad and score server, one after another, ending on more games. */
class MenuJobsTest extends MenuJobs {

    MenuJobsTest() {
        super("alnoTec.MidletMaze", "target/test-classes/ads.jad", 8114, 114);
    }
}
