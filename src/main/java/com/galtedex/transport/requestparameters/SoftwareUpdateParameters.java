/*
 * version is sent as text, so comparing versions is left to the server, not done in this class.
 */
package com.galtedex.transport.requestparameters;

/**
 * The app's own version, for the server to compare with its latest.
 */
public class SoftwareUpdateParameters {
	private String version;

	public void setVersion(String version) {
		this.version = version;
	}
}
