/*
 * Stand-in for the fee API of the SMS billing SDK, which cannot be had here. Orders go out as SMS
 * through the game's SmsScreenController and SmsSendThread; a send without a fee returns, and any
 * order with a fee stays unpaid: the error form says so and the call throws.
 */
package com.cv.sms;

import javax.microedition.lcdui.Display;

import unnamed.SmsScreenController;
import unnamed.SmsSendThread;
import unnamed.SmsWrappedException;

public abstract class SmsFeeApi extends SmsApiMIDlet {
	/** Service number the orders are addressed to. */
	private static final String NUMBER = "10660000";

	/** The fee text of an item: there is no fee table here, so the game shows its own default. */
	public static String a(int item) {
		return "";
	}

	/** Pays an order. */
	public void a(String order, int fee) throws SmsWrappedException {
		send(order, "", "", fee);
	}

	public void send(String code, String command, String data, int fee) throws SmsWrappedException {
		if (controller == null) {
			controller = new SmsScreenController(this);
		}
		controller.smsArgs = new String[] { "sms://" + NUMBER, code + command + data };
		controller.validateCode = code;
		controller.currentScreen = Display.getDisplay(this).getCurrent();
		ready = fee > 0;
		SmsSendThread sender = new SmsSendThread(controller);
		sender.start();
		try {
			sender.join();
		} catch (InterruptedException e) {
		}
		if (fee == 0) {
			return;
		}
		ready = false;
		controller.showError("计费服务不可用，订单未支付。");
		throw new SmsWrappedException("order not paid: ", new Exception(code));
	}
}
