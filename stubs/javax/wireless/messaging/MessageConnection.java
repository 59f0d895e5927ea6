// Stand-in for the Wireless Messaging API (JSR-120), which no registry serves: only what SmsSender uses.
// The host has no sms: connection, so Connector.open never hands one out and every send answers unpaid.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * The JSR-120 interface also has receive methods.
 */
public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
