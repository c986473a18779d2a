package unnamed;

import com.rennolix.efw.ui.MenuJobs;

/** The menu jobs of the ninja game with its ad and score server, one after another, ending on more games. */
class MenuJobsTest extends MenuJobs {

    MenuJobsTest() {
        super("unnamed.NinjaWarriors", "target/test-classes/ads.jad", 8110, 110);
    }
}
