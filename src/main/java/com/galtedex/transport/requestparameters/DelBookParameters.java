/*
 * Names the booking by programId alone, with no channel code, unlike AddBookParameters; userCode
 * and userName name whose booking it is.
 */
package com.galtedex.transport.requestparameters;

/**
 * Cancels a booking.
 */
public class DelBookParameters {
	private String programId;
	private String userCode;
	private String userName;

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
