package com.rennolix.efw.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import testkit.Phone;

/**
 * A main menu button that opens a web page and ends the MIDlet (more games, share), on one run of a program's
 * MIDlet in its demo mode. A program's test class names its MIDlet, .jad, the button, the address it opens and the
 * device.
 */
public abstract class LinkJob {

    private final String midlet;
    private final String jad;
    private final String button;
    private final String url;
    private final String[] device;

    protected LinkJob(String midlet, String jad, String button, String url, String... device) {
        this.midlet = midlet;
        this.jad = jad;
        this.button = button;
        this.url = url;
        this.device = device;
    }

    @Test
    void opensItsPageAndEnds() {
        Phone.start(midlet, jad, device);
        assertTrue(Efw.waitScreen("demointro"));
        Efw.tap("play");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        Efw.tap(button);
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertEquals(url, Phone.platformRequests.get(0));
    }
}
