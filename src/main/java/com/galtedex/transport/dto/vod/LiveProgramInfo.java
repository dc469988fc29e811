/*
 * A read-only record of one programme row. It has getters only, so its values come from parsed
 * reply JSON, and every date and time stays the server's text, unparsed.
 */
package com.galtedex.transport.dto.vod;

/**
 * A channel's current or next programme, as the channel list shows it.
 */
public class LiveProgramInfo {
	private String programId;
	/**
	 * channelID and channelResourceCode are separate fields; the booking and programme-list
	 * request bodies take channelResourceCode, not channelID.
	 */
	private String channelID;
	private String channelResourceCode;
	private String channelName;
	private String eventDate;
	private String beginTime;
	private String endTime;
	private String eventName;
	private String eventDesc;
	private String keyWord;
	/**
	 * isBook and isRecommend are ints, so a reply that lacks them reads as 0.
	 */
	private int isBook;
	private int isRecommend;
	/**
	 * playCount is text, so it shows as sent and must be parsed before any arithmetic.
	 */
	private String playCount;
	private String assetID;
	private String poster;
	private String status;
	private String volumeName;

	public String getProgramId() {
		return programId;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getEventName() {
		return eventName;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public int getIsBook() {
		return isBook;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public String getPlayCount() {
		return playCount;
	}

	public String getAssetID() {
		return assetID;
	}

	public String getPoster() {
		return poster;
	}

	public String getStatus() {
		return status;
	}

	public String getVolumeName() {
		return volumeName;
	}
}
