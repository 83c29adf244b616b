/*
 * Stand-in for a device's SMS sending: the "sms" protocol for MicroEmulator, which has none.
 * MicroEmulator's Connector opens "sms://<number>" through org.microemu.cldc.sms.Connection.
 * Nothing leaves the machine: each message sent is printed on standard output and kept in
 * SENT as "<number>\n<text>", where a person or a test can read it back.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    public static final List<String> SENT = new Vector<String>();

    private String number;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection conn = new Connection();
        conn.number = name.startsWith("sms://") ? name.substring(6) : name;
        if (conn.number.length() == 0) {
            throw new IOException("no number in " + name);
        }
        return conn;
    }

    /**
     * Type is ignored here; JSR-120 also makes binary messages and throws on unknown types.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        String text = ((Text) msg).text;
        System.out.println("SMS to " + number + ": " + text);
        SENT.add(number + "\n" + text);
    }

    public void close() {
    }

    static class Text implements TextMessage {
        String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
