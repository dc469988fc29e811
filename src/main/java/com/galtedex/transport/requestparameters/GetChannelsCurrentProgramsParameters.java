/*
 * All codes are joined into one String, so channels A, B and C go as "A,B,C", not as a JSON array.
 */
package com.galtedex.transport.requestparameters;

/**
 * The current and next programmes of channels (comma-separated codes).
 */
public class GetChannelsCurrentProgramsParameters {
	private String channelResourceCodes;

	public void setChannelResourceCodes(String channelResourceCodes) {
		this.channelResourceCodes = channelResourceCodes;
	}
}
