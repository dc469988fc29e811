/*
 * A paged, time-bounded programme query. beginTime and endTime are formatted text here, unlike the
 * long seconds of GetPlayUrlParameters, so each needs its own conversion.
 */
package com.galtedex.transport.requestparameters;

/**
 * A page of a channel's programmes between two times ("yyyy-MM-dd HH:mm:ss").
 */
public class GetChannelProgramParameters {
	private String channelResourceCode;
	private int curPage;
	private int pageSize;
	private String beginTime;
	private String endTime;
	/**
	 * userCode and userName travel with the query, and default Gson leaves them out when they are
	 * null.
	 */
	private String userCode;
	private String userName;

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
