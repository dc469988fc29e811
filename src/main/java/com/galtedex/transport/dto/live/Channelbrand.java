/*
 * Brand record shared by the brand list and brand detail replies; getBrandPrograms then gives its
 * airings as ProgramInfo. It implements Serializable and has only getters.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.vod.Poster;

import java.io.Serializable;
import java.util.List;

/**
 * A programme brand: a recurring programme of a channel, at its latest airing (palyDay the weekday, 1 Monday to 7 Sunday).
 */
public class Channelbrand implements Serializable {
	private String brandID;
	private String brandName;
	private String channelResourceCode;
	private String channelName;
	/**
	 * beginTime and endTime are kept as the server's strings, and nothing here parses them.
	 */
	private String beginTime;
	private String endTime;
	/**
	 * A String, so Wednesday is "3" and Sunday "7"; compare it as text or parse it first.
	 */
	private String palyDay;
	private String describe;
	private List<Poster> poster;

	public String getBrandID() {
		return brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPalyDay() {
		return palyDay;
	}

	public String getDescribe() {
		return describe;
	}

	public List<Poster> getPoster() {
		return poster;
	}
}
