/*
 * A single-field body for any query that needs only the user's code.
 */
package com.galtedex.transport.requestparameters;

/**
 * Names the user whose records a query asks for.
 */
public class UserCodeParameters {
	private String userCode;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
