/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface javax.wireless.messaging.MessageConnection, which no
 * registry serves: only the members the games call.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
