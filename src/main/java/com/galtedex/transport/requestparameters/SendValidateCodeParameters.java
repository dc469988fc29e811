/*
 * The phone is a String, so leading zeros and a plus sign are kept.
 */
package com.galtedex.transport.requestparameters;

/**
 * Asks for a text message with a validation code to the phone.
 */
public class SendValidateCodeParameters {
	private String phone;

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
