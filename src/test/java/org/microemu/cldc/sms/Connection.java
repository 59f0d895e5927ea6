package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.concurrent.Semaphore;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * The sms: connection as MicroEmulator looks it up, for the tests. Like the host, it refuses every open, unless a
 * test has opened the line: then a send stays on the line until the test releases it.
 */
public class Connection implements ClosedConnection, MessageConnection, TextMessage {
    /**
     * While this is null, every open throws. Once a test sets it, each send waits for one permit.
     */
    public static Semaphore line;
    /**
     * This is volatile so the test's thread sees a flag set by the sending thread.
     */
    public static volatile boolean onLine;

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (line == null) {
            throw new IOException("no sms: connection");
        }
        // One object serves as connection and message alike.
        return this;
    }

    public Message newMessage(String type) {
        return this;
    }

    public void setAddress(String address) {
    }

    public void setPayloadText(String text) {
    }

    public void send(Message message) {
        onLine = true;
        // The wait cannot be interrupted. If the test never releases a permit, the sender stays
        // blocked.
        line.acquireUninterruptibly();
    }

    public void close() {
    }
}
