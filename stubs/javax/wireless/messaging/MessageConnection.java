/*
 * Stand-in for the phone's messaging API (JSR 120), which no registry serves: interfaces only.
 * MicroEmulator has no sms:// connection, so opening one fails here.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	void setMessageListener(MessageListener listener) throws IOException;

	Message receive() throws IOException;
}
