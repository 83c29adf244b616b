/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface javax.wireless.messaging.MessageConnection.
 * Only the members that SmsSender calls are here.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
