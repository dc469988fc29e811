/*
 * A single-field body. When sent through IDFAsyncTask, a null userCode is left out of the JSON.
 */
package com.galtedex.transport.netdisk.requestparameters;

/**
 * Logs the user in to the net disk.
 */
public class NetDiskUserLoginParameters {
	private String userCode;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
