package com.rennolix.framework.ui;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.SwitchListener;

/**
 * Sends the purchase SMS on a thread of its own, trying up to the number of tries given; the
 * listener hears of the first success or of the last failure.
 */
final class FormItem {

    private SwitchListener listener;

    final void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    final void purchase(final String message, final String phone, final int tries) {
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < tries; i++) {
                    MessageConnection connection = null;
                    try {
                        connection = (MessageConnection) Connector.open("sms://" + phone);
                        TextMessage text = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                        text.setAddress("sms://" + phone);
                        text.setPayloadText(message);
                        connection.send(text);
                        connection.close();
                        listener.onSuccess();
                        return;
                    } catch (Exception e) {
                        System.out.println("SMS not sent: " + e);
                        if (connection != null) {
                            try {
                                connection.close();
                            } catch (Exception closeEx) {
                            }
                        }
                    }
                }
                listener.onFailure();
            }
        }).start();
    }
}
