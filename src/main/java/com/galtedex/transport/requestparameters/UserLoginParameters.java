/*
 * userName and password are sent as given; this class neither trims nor hashes them.
 */
package com.galtedex.transport.requestparameters;

/**
 * Login: account and password.
 */
public class UserLoginParameters {
	private String userName;
	private String password;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
