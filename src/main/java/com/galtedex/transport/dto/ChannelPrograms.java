/*
 * One element of LiveProgramDetailListJson, pairing a channel's resource code with its current and
 * next LiveProgramInfo.
 */
package com.galtedex.transport.dto;

import com.galtedex.transport.dto.vod.LiveProgramInfo;

/**
 * A channel's programme on air and the one after it.
 */
public class ChannelPrograms {
	private String channelResourceCode;
	private LiveProgramInfo currentProgram;
	private LiveProgramInfo nextProgram;

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public LiveProgramInfo getCurrentProgram() {
		return currentProgram;
	}

	public LiveProgramInfo getNextProgram() {
		return nextProgram;
	}
}
