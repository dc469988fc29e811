/*
 * Sends only userCode and cardNo. The card number is text, so any leading zeros are kept.
 */
package com.galtedex.transport.requestparameters;

/**
 * Binds a smart card to the account, or replaces the bound one.
 */
public class BindCardParameters {
	private String userCode;
	private String cardNo;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
