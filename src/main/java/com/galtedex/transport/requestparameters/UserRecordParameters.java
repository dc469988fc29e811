/*
 * One body serves both record kinds.
 */
package com.galtedex.transport.requestparameters;

/**
 * Adds an asset to the user's favourites, or records where the user's playing of it stopped (position, seconds).
 */
public class UserRecordParameters {
	private String userCode;
	private String resourceCode;
	/**
	 * Seconds as an int, so a stop at 1 h 2 min 5 s is 3725. Left unset, it is sent as 0.
	 */
	private int position;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
