package com.rennolix.framework.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.cldc.sms.Connection;

/** The demo offer's Buy: the activation screen, the purchase SMS unpaid, back to activation. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PurchaseTest {

    @BeforeAll
    static void start() throws Exception {
        Evleza.start("ad-server: http://127.0.0.1:9/none");
    }

    @AfterAll
    static void unpaid() {
        Connection.outbox = null;
    }

    @Test
    @Order(1)
    void buyShowsTheActivationScreenWithContinueSelected() {
        Evleza.menu("activationscreen", Evleza.FIRE);
        Button cont = (Button) ((FormContainer) ScreenManager.getInstance().getScreen("activationscreen")).getComponent("continue");
        assertEquals(true, cont.isSelected());
    }

    @Test
    @Order(2)
    void continueSendsTheSmsWhichFailsUnpaid() {
        Evleza.menu("activatedscreen", Evleza.FIRE);
        FormContainer screen = (FormContainer) ScreenManager.getInstance().getScreen("activatedscreen");
        assertEquals("Message delivery failed. Please try again later.", Evleza.field(screen.getComponent("activatedlabel"), "text"));
        assertNull(Evleza.record("Mode"));
        assertEquals(3, AdQueue.getInstance().mode);
    }

    @Test
    @Order(3)
    void okLeadsBackToTheActivationScreen() {
        Evleza.menu("activationscreen", Evleza.FIRE);
        assertNull(ScreenManager.getInstance().getScreen("activatedscreen"));
    }

    /** Only here, in test code, does the SMS stand-in deliver: the purchase then unlocks the full version. */
    @Test
    @Order(4)
    void aDeliveredSmsActivatesTheFullVersion() {
        Connection.outbox = new Vector();
        Evleza.menu("activatedscreen", Evleza.FIRE);
        assertEquals(1, Connection.outbox.size());
        assertEquals("f", Evleza.record("Mode"));
        assertEquals(1, AdQueue.getInstance().mode);
        Evleza.menu("intro", Evleza.FIRE);
    }
}
