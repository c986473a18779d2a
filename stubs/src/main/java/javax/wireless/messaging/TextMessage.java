/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface javax.wireless.messaging.TextMessage, which no
 * registry serves: only the members the games call.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);
}
