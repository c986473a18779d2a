package com.rennolix.efw.connection;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 *
 * The mighty sms sender :)
 */
public class SmsSender{

    /**
     * Sms Listener of the sender
     */
    ISmsListener listener;

    /**
     *
     * @param message The message to be send
     * @param number Phone number
     * @param tryCount How many times will it try
     */
    public void send(final String message, final String number, final int tryCount){
        Thread t = new Thread(new Runnable() {

            public void run() {
                // The same address is used both to open the connection and as the message's
                // destination.
                String address = new StringBuffer("sms://").append(number).toString();

                MessageConnection smsconn = null;
                try {
                    smsconn = (MessageConnection) Connector.open(address);

                    TextMessage txtmessage = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);

                    txtmessage.setAddress(address);
                    txtmessage.setPayloadText(message);

                    smsconn.send(txtmessage);

                    // The connection is closed before success() so the listener runs after it is
                    // released.
                    smsconn.close();
                    if(listener != null)
                        listener.success();
                } catch (Exception ex) {
                    // smsconn is still null when Connector.open itself failed, so there is nothing
                    // to close.
                    if (smsconn != null) {
                        try {
                            smsconn.close();
                        } catch (Exception closeEx) {
                        }
                    }
                    if (tryCount == 1){
                        if(listener != null)
                            listener.failed();
                    }else{
                        // With tryCount 3 there are at most three attempts; this thread ends after
                        // starting the next one.
                        send(message, number, tryCount - 1);
                    }
                }

            }
        });
        t.start();


    }

    /**
     *
     * @return The sms listener
     */
    public ISmsListener getListener() {
        return listener;
    }

    /**
     *
     * @param listener Sets the sms listener
     */
    public void setListener(ISmsListener listener) {
        this.listener = listener;
    }

    
}
