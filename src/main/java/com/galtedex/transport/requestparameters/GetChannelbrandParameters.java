/*
 * The body of a paged brand query. pageSize and curPage pick the slice, and the user fields name
 * who is asking. Unset Strings are left out by default Gson, while an unset page number is sent as
 * 0.
 */
package com.galtedex.transport.requestparameters;

/**
 * A page of brands, of one channel or all (channelResourceCode), airing on a weekday (playDay).
 */
public class GetChannelbrandParameters {
	private int pageSize;
	private int curPage;
	private String userCode;
	private String userName;
	private String channelResourceCode;
	/**
	 * playDay is text, so the weekday goes as a JSON string rather than a number.
	 */
	private String playDay;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public void setPlayDay(String playDay) {
		this.playDay = playDay;
	}
}
