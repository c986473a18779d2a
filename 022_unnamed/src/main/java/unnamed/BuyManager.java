package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the purchase SMS on its own thread, trying up to the given number of times, and tells
 * the listener whether it went out.
 */
public final class BuyManager {
    private PurchaseListener listener;

    public final void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    public final void start(final String message, final String phone, final int tries) {
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < tries; i++) {
                    MessageConnection connection = null;
                    try {
                        connection = (MessageConnection) Connector.open("sms://" + phone);
                        TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                        sms.setAddress("sms://" + phone);
                        sms.setPayloadText(message);
                        connection.send(sms);
                        connection.close();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        return;
                    } catch (ConnectionNotFoundException e) {
                        System.out.println("SMS not sent: " + e.getMessage());
                    } catch (Exception e) {
                        System.out.println("SMS not sent: " + e.getMessage());
                    }
                    if (connection != null) {
                        try {
                            connection.close();
                        } catch (Exception e) {
                        }
                    }
                }
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }).start();
    }
}
