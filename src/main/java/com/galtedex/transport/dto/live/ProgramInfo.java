/*
 * Programme record used by channel schedules, brand airings and the user's bookings, all read as
 * ProgramInfosJson. A full constructor sets every field, and the getters expose only some of them.
 * isBook alone can change afterwards, through its setter.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.vod.Poster;

import java.io.Serializable;
import java.util.List;

/**
 * One programme of a channel's schedule; times are "yyyy-MM-dd HH:mm:ss" on the server's clock.
 * isBook is 1 when the user booked it.
 */
public class ProgramInfo implements Serializable {
	private String programId;
	private String channelID;
	/**
	 * Because the format is fixed-width with the largest unit first, two such times compare by
	 * text in the same order as in time.
	 */
	private String eventDate;
	private String beginTime;
	private String endTime;
	private String eventName;
	private String eventDesc;
	private String keyWord;
	/**
	 * Booked is the value 1; an int field that is never set is 0.
	 */
	private int isBook;
	private int isRecommend;
	private int playCount;
	private String assetID;
	private List<Poster> posterList;
	private int clickCount;
	private int status;
	private String volumeName;
	private String channelResourceCode;
	private String channelName;
	private int videoType;

	/**
	 * The arguments follow the field order. With nineteen of them, many of the same type, swapping
	 * two Strings or two ints still compiles, so match the positions carefully.
	 */
	public ProgramInfo(String programId, String channelID, String eventDate, String beginTime,
			String endTime, String eventName, String eventDesc, String keyWord, int isBook,
			int isRecommend, int playCount, String assetID, List<Poster> posterList, int clickCount,
			int status, String volumeName, String channelResourceCode, String channelName,
			int videoType) {
		this.programId = programId;
		this.channelID = channelID;
		this.eventDate = eventDate;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.eventName = eventName;
		this.eventDesc = eventDesc;
		this.keyWord = keyWord;
		this.isBook = isBook;
		this.isRecommend = isRecommend;
		this.playCount = playCount;
		this.assetID = assetID;
		this.posterList = posterList;
		this.clickCount = clickCount;
		this.status = status;
		this.volumeName = volumeName;
		this.channelResourceCode = channelResourceCode;
		this.channelName = channelName;
		this.videoType = videoType;
	}

	public String getProgramId() {
		return programId;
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

	public int getIsBook() {
		return isBook;
	}

	/**
	 * The only setter, so a shown programme's booking mark can be changed in place, for example
	 * set to 1 once addBook's reply passes checkResult.
	 */
	public void setIsBook(int isBook) {
		this.isBook = isBook;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public String getChannelName() {
		return channelName;
	}
}
