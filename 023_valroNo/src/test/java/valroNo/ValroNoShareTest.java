package valroNo;

import com.rennolix.efw.manager.LinkJob;

/** The 023 game's share button. */
class ValroNoShareTest extends LinkJob {

    ValroNoShareTest() {
        super("valroNo.Midlet", "valroNo.jad", "share",
                "http://social.example/social.jsp?s=facebook&id=123", "res/device.xml");
    }
}
