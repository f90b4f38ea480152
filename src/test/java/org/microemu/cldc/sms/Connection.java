/*
 * Handles sms: connections in tests. open returns this object only while the static paid flag is
 * set, and null otherwise. send stores the address and payload text in static fields and clears
 * paid, so each purchase needs paid set again. Messages are plain Text holders.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test-only sms: connection, found before microemu-jsr-120's own. Unpaid, as by default, it gives
 * no connection, like the served one; a test sets paid to see one purchase go through.
 */
public class Connection implements MessageConnection, ClosedConnection {
    /**
     * Static, so the flag and the recorded message are shared by every instance and kept between
     * tests until send overwrites them.
     */
    public static boolean paid;
    public static String sentTo, sentText;

    public javax.microedition.io.Connection open(String name) throws IOException {
        return paid ? this : null;
    }

    public Message newMessage(String type) {
        // Both overloads ignore their arguments, so the address stays null until setAddress is
        // called.
        return new Text();
    }

    public Message newMessage(String type, String address) {
        return new Text();
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() {
        return null;
    }

    public void send(Message message) throws IOException {
        sentTo = message.getAddress();
        // This cast needs a TextMessage; any other Message type throws ClassCastException.
        sentText = ((TextMessage) message).getPayloadText();
        // Clearing paid lets only one send go through per payment, and the next open returns null.
        paid = false;
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    static final class Text implements TextMessage {
        private String address, text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public java.util.Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
