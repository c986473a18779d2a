package main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.manager.MenuJobs;
import com.rennolix.efw.text.LocalizationSupport;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** The menu jobs of the raft game, one after another on one run of its MIDlet. */
class RaftMenuTest extends MenuJobs {

    RaftMenuTest() {
        super("main.Midlet", "raft.jad", 8104);
    }

    @Test
    @Order(3)
    void languageOptionSwitchesTheGameTextsToo() {
        Efw.tap("language");
        assertEquals(" nivel", LocalizationSupport.getMessage("lvl"));
        Efw.tap("language");
        assertEquals("Level complete!", LocalizationSupport.getMessage("levelComplete"));
    }
}
