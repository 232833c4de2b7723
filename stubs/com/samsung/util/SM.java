/*
 * Stand-in for the phone's SMS message class (a device API that no registry serves).
 */
package com.samsung.util;

public class SM {
	String destAddress;
	String data;

	public void setDestAddress(String address) {
		destAddress = address;
	}

	public void setData(String text) {
		data = text;
	}
}
