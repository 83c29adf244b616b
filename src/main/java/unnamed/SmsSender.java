package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {
    /**
     * Returns false only on IOException; other runtime errors from the messaging API propagate.
     */
    public static boolean send(String addr, String text) {
        try {
            MessageConnection conn = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(addr).toString());
            TextMessage msg = (TextMessage) conn.newMessage("text");
            msg.setPayloadText(text);
            conn.send(msg);
            // Not reached if send throws, so the connection stays open on failure.
            conn.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
