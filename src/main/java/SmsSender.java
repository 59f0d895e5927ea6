/*
 * Sends one text message at a time on a worker thread. send stores the target and text and wakes
 * the worker, which strips a leading +86 or + from the number, builds a URL from prefix, the
 * number and an optional port, and sends the message through the wireless messaging API. The
 * outcome goes to the optional purchase page callback, and pending is then cleared so the next
 * send is accepted.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
	private String phone;
	private String text;
	private String port;
	private volatile boolean pending = false;
	private Thread worker = null;
	private SmsPurchasePage callback = null;
	public String prefix;

	public SmsSender() throws ClassNotFoundException {
		// Throws ClassNotFoundException when the messaging API is absent, before any worker thread
		// starts.
		Class.forName("javax.wireless.messaging.Message");
		callback = null;
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	public SmsSender(SmsPurchasePage cb) throws ClassNotFoundException {
		Class.forName("javax.wireless.messaging.Message");
		callback = cb;
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	/**
	 * Returns false without queuing while a message is still pending, so the caller must try again
	 * later.
	 */
	public final synchronized boolean send(String phone, String text, String port) {
		if (pending) {
			return false;
		}
		this.phone = phone;
		this.text = text;
		pending = true;
		this.port = port;
		notify();
		return true;
	}

	public final void run() {
		while (true) {
			String dest;
			synchronized (this) {
				while (!pending) {
					try {
						wait();
					} catch (Exception ex) {}
				}
				dest = phone;
				int len = dest.length();
				// Example: +86123 becomes 123 and +123 becomes 123; numbers without a plus are
				// used unchanged.
				if (len >= 3 && dest.substring(0, 3).equals("+86")) {
					dest = dest.substring(3);
				} else if (len >= 1 && dest.substring(0, 1).equals("+")) {
					dest = dest.substring(1);
				}
			}
			String url = null;
			MessageConnection conn = null;
			try {
				if (port != null)
				   url = prefix + dest + ":" + port;
				else
					url = prefix + dest;
				try {
					conn = (MessageConnection) Connector.open(url);
					TextMessage msg = (TextMessage) conn.newMessage("text");
					msg.setAddress(url);
					msg.setPayloadText(text);
					conn.send(msg);
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
					if (conn != null) conn.close();
					if (callback != null) callback.setSendResult(false);
					// The outer finally still runs on continue, so a failed send also clears
					// pending.
					continue;
				}
				if (conn != null) conn.close();
				if (callback != null) callback.setSendResult(true);
			} catch (IOException ex) {
				System.out.println(ex.getMessage());
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			} finally {
				pending = false;
			}
		}
	}
}
