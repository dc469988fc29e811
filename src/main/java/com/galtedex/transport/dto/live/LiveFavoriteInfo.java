/*
 * One element of LiveFavoriteInfoJson, keeping the favourite's resource code beside the full
 * ChannelInfo.
 */
package com.galtedex.transport.dto.live;

/**
 * A favourite channel of the user.
 */
public class LiveFavoriteInfo {
	private String resourceCode;
	private ChannelInfo channel;

	public String getResourceCode() {
		return resourceCode;
	}

	public ChannelInfo getChannel() {
		return channel;
	}
}
