package valroNo;

import com.rennolix.efw.manager.LinkJob;

/** The 023 game's more games button. */
class ValroNoLinksTest extends LinkJob {

    ValroNoLinksTest() {
        super("valroNo.Midlet", "valroNo.jad", "moregames",
                "http://gamestudio.example/?linksource=moregames&vj=123&vg=1.0&id=123&gameid=123&p=null&u=null&producer=gamestudio", "res/device.xml");
    }
}
