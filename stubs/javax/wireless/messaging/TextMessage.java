/*
 * Stand-in for the phone's messaging API (JSR 120), which no registry serves: interfaces only.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	String getPayloadText();
}
