/*
 * Sends one text SMS to the given address through the Wireless Messaging API, opening a fresh
 * connection and closing it again on every call.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {
    /**
     * Returns false only on IOException; other runtime errors from the messaging API propagate.
     * The connection is closed either way.
     */
    public static boolean send(String addr, String text) {
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(addr).toString());
            // Requesting the "text" type yields a TextMessage, which is why the cast holds.
            TextMessage msg = (TextMessage) conn.newMessage("text");
            msg.setPayloadText(text);
            conn.send(msg);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
