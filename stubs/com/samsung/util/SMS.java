/*
 * Stand-in for the phone's SMS sender (a device): it writes the message it would send to
 * standard output.
 */
package com.samsung.util;

public class SMS {
	public static void send(SM message) {
		System.out.println("SMS to " + message.destAddress + ": " + message.data);
	}
}
