/*
 * Pairs the phone number with the code the user typed. Both stay text, which keeps any leading
 * zeros.
 */
package com.galtedex.transport.requestparameters;

/**
 * Checks the validation code sent to the phone.
 */
public class CheckValidateCodeParameters {
	private String phone;
	private String code;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
