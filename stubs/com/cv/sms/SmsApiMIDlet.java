/*
 * Stand-in for the MIDlet base class of the SMS billing SDK, which cannot be had here. No order
 * is ever confirmed: isSupported() is false, so every order with a fee stays unpaid.
 */
package com.cv.sms;

import javax.microedition.midlet.MIDlet;

import unnamed.SmsScreenController;

public abstract class SmsApiMIDlet extends MIDlet {
	/** True while an order with a fee waits for its confirmation SMS. */
	public boolean ready;
	SmsScreenController controller;

	/** No billing service is reachable here. */
	public static boolean isSupported() {
		return false;
	}

	public void showSuccess(int code) {
		System.out.println("order paid: " + code);
		activate();
	}

	public void showFailure(int code) {
		System.out.println("order not paid: " + code);
		activate();
	}

	/** Shows the screen that was current when the order began. */
	public void activate() {
		if (controller != null) {
			controller.resetToCurrent(true);
		}
	}

	public void resetSession() {
		ready = false;
		activate();
	}
}
