/*
 * The body of a paged channel query. channelVersion, pageSize and curPage are ints and are sent as
 * 0 when unset. The five other filters are Strings that default Gson leaves out when null, and
 * channelTypes carries the trial value as the text "-1".
 */
package com.galtedex.transport.requestparameters;

/**
 * A page of the channels of a type (channelTypes; "-1" the trial channels).
 */
public class GetChannelsParameters {
	private int channelVersion;
	private int pageSize;
	private int curPage;
	private String channelTypes;
	private String videoType;
	private String feeType;
	private String cityCode;
	private String virtualUser;

	public void setChannelVersion(int channelVersion) {
		this.channelVersion = channelVersion;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setChannelTypes(String channelTypes) {
		this.channelTypes = channelTypes;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setVirtualUser(String virtualUser) {
		this.virtualUser = virtualUser;
	}
}
