/*
 * Names the account by userName and phone, not by userCode as the other bodies do; newPassword is
 * sent as given, with no hashing here.
 */
package com.galtedex.transport.requestparameters;

/**
 * Sets a new password for an account, proven by its registered phone.
 */
public class GetBackPasswordParameters {
	private String userName;
	private String phone;
	private String newPassword;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
