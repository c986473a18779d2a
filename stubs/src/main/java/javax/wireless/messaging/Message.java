/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface javax.wireless.messaging.Message, which no
 * registry serves: only the members the games call.
 */
package javax.wireless.messaging;

public interface Message {

    void setAddress(String address);
}
