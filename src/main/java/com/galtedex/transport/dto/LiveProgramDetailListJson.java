/*
 * Reply class of IDFMsisAgent.getChannelsCurrentPrograms, with one ChannelPrograms per channel
 * beside the inherited status.
 */
package com.galtedex.transport.dto;

import java.util.List;

/**
 * The current and next programmes of several channels.
 */
public class LiveProgramDetailListJson extends BaseJsonBean {
	private List<ChannelPrograms> channelPrograms;

	public List<ChannelPrograms> getChannelPrograms() {
		return channelPrograms;
	}
}
