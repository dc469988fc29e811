/*
 * Reply class of IDFMsisAgent.getPlayUrl, holding one URL beside the inherited status.
 */
package com.galtedex.transport.dto;

/**
 * Where the stream of what was asked for plays.
 */
public class PlayUrlJson extends BaseJsonBean {
	private String playUrl;

	public String getPlayUrl() {
		return playUrl;
	}
}
