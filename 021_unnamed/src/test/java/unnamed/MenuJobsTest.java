package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.MenuJobs;
import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The framework's menu jobs with the ad and score server, pause and resume in a level, then more games. */
class MenuJobsTest extends MenuJobs {

    MenuJobsTest() {
        super("unnamed.StarRider", "target/test-classes/ads.jad", 8121, 121);
    }

    @Test
    @Order(10)
    void aLevelPausesAndResumes() {
        assertTrue(Play.choose(1));
        assertTrue(Phone.waitFor(() -> Menus.flag("levelLoaded") && Menus.number("tickCount") > 0, 30000));
        Phone.key(-7);
        assertTrue(Menus.paused());
        assertFalse(Menus.flag("started"));
        Phone.sleep(500); // a tick under way as the pause came ends
        int ticks = Menus.number("tickCount");
        Phone.sleep(500);
        assertEquals(ticks, Menus.number("tickCount"));
        Menus.press("pause", "resume");
        assertTrue(Menus.flag("started"));
        assertTrue(Phone.waitFor(() -> Menus.number("tickCount") > ticks, 30000));
        Phone.key(-7);
        Menus.press("pause", "menu");
        assertTrue(Menus.waitScreen("mainmenuscreen"));
    }
}
