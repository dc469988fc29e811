/*
 * resourceCode names the channel or the asset. bitRate is an int and is sent as 0 when unset, as
 * beginTime and endTime are for the play types that do not set them.
 */
package com.galtedex.transport.requestparameters;

/**
 * Asks where to play: a channel live (playType VOB), a channel's time range in seconds (PLAYBACK), or an asset (VOD), at a bit rate.
 */
public class GetPlayUrlParameters {
	private String resourceCode;
	private int playType;
	/**
	 * These times are in seconds, not milliseconds, so a millisecond value such as 90000 must be
	 * passed as 90.
	 */
	private long beginTime;
	private long endTime;
	private int bitRate;
	private String userCode;

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
