/*
 * The passwords are set and sent exactly as given, with no hashing in this class; userCode names
 * whose password changes.
 */
package com.galtedex.transport.requestparameters;

/**
 * Changes the password, given the old one.
 */
public class ChangePasswordParameters {
	private String userCode;
	private String oldPassword;
	private String newPassword;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
