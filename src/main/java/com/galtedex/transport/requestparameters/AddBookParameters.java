/*
 * Serialized field by field into the booking request. channelResourceCode and programId match the
 * fields of the same name in LiveProgramInfo, so a row's values can be copied straight in.
 */
package com.galtedex.transport.requestparameters;

/**
 * Books a channel's programme.
 */
public class AddBookParameters {
	private String channelResourceCode;
	private String programId;
	private String userCode;
	private String userName;

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
