package valroNo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rennolix.efw.manager.MenuJobs;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import testkit.Phone;

/** The framework's menu jobs on the 023 game's menus, one after another on one run of its MIDlet. */
class ValroNoMenuTest extends MenuJobs {

    ValroNoMenuTest() {
        super("valroNo.Midlet", "valroNo.jad", 8123, "res/device.xml");
    }

    @Test
    @Order(1)
    void theScreenIs320x240() {
        assertEquals(320, Phone.current().getWidth());
        assertEquals(240, Phone.current().getHeight());
    }
}
