package com.rennolix.efw.connection;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSendTask implements Runnable {
    
    private final String address;
    private final String payload;
    private final int retries;
    private final SmsSender sender;
    
    SmsSendTask(final SmsSender sender, final String address,
            final String payload, final int retries) {
        this.sender = sender;
        this.address = address;
        this.payload = payload;
        this.retries = retries;
    }
    
    public final void run() {
        String uri = new StringBuffer().append("sms://").
                append(address).toString();

        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open(uri);

            TextMessage message = (TextMessage)conn.
                    newMessage(MessageConnection.TEXT_MESSAGE);
            message.setAddress(uri);
            message.setPayloadText(payload);
            conn.send(message);
            conn.close();
            if (sender.listener != null) {
                sender.listener.success();  
            }
        } catch(Exception e) {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ce) {
                }
            }
            // Only a count of exactly 1 ends the chain with failed(); any other count goes back
            // through sender.send.
            if (retries == 1) {
                if (sender.listener != null) {
                    sender.listener.failed();
                }
            }
            else {
                sender.send(payload, address, (retries - 1));
            }
        }
    }
}
