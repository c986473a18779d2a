/*
 * Stand-in for the operator's SMS service (the games' purchase path): MicroEmulator opens "sms://" URLs with this
 * class. It is billing, so it answers unpaid: every send fails, unless test code hands it an outbox to deliver to.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    /** Messages delivered; null (no service, every send fails) unless a test sets it. */
    public static Vector outbox;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return new Connection();
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        if (outbox == null) {
            throw new IOException("SMS not sent: no operator service");
        }
        outbox.addElement(message);
    }

    public void close() {
    }

    /** A text message: its address and text. */
    public static class Text implements TextMessage {
        public String address;
        public String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
