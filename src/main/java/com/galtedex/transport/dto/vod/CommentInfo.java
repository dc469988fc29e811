/*
 * One comment row of a CommentJson page; it has getters only, so its values come from parsed reply
 * JSON, and time stays the server's text.
 */
package com.galtedex.transport.dto.vod;

/**
 * A comment: who wrote it, what, and when.
 */
public class CommentInfo {
	private String userName;
	private String content;
	private String time;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
