package Main;

import com.rennolix.efw.ui.MenuJobs;

/** The menu jobs of the door maze with its ad and score server, one after another, ending on more games. */
class MenuJobsTest extends MenuJobs {

    MenuJobsTest() {
        super("Main.Main_2", "target/test-classes/ads.jad", 8111, 111);
    }
}
