/*
 * Reply class of IDFMsisAgent.getChannels: a list of ChannelInfo with the page number returned and
 * the number of pages, both plain ints beside the inherited status.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * A page of channels.
 */
public class ChannelInfosJson extends BaseJsonBean {
	private List<ChannelInfo> channelInfo;
	private int curPage;
	private int pageCount;

	public List<ChannelInfo> getChannelInfo() {
		return channelInfo;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}
}
