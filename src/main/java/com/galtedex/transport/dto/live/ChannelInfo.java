/*
 * One channel entry of ChannelInfosJson, also nested in LiveFavoriteInfo; it has only getters.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.vod.Poster;

import java.util.List;

/**
 * A live channel. channelSpec's second character "0" allows playing its past programmes.
 */
public class ChannelInfo {
	private String resourceCode;
	private String channelName;
	private String channelType;
	/**
	 * The past-programme flag is charAt(1), so a spec must be at least two characters long; "x0"
	 * allows it and "x1" does not.
	 */
	private String channelSpec;
	private int videoType;
	private List<Poster> poster;

	public String getResourceCode() {
		return resourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelType() {
		return channelType;
	}

	public String getChannelSpec() {
		return channelSpec;
	}

	public int getVideoType() {
		return videoType;
	}

	public List<Poster> getPoster() {
		return poster;
	}
}
