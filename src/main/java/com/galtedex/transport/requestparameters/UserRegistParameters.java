/*
 * Carries the phone and its validation code in one body, alongside the new account's name and
 * password, all as text; nothing here hashes the password.
 */
package com.galtedex.transport.requestparameters;

/**
 * Registers an account for a validated phone.
 */
public class UserRegistParameters {
	private String userName;
	private String password;
	private String phone;
	private String code;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
