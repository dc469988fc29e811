/*
 * One field, pramName, chooses which list of values the reply holds.
 */
package com.galtedex.transport.requestparameters;

/**
 * Asks for the values of a named parameter (OriginName, PublishDate, ChannelType).
 */
public class GetPramParameters {
	private String pramName;

	public void setPramName(String pramName) {
		this.pramName = pramName;
	}
}
