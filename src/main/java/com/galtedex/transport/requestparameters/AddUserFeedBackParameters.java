/*
 * All seven fields are Strings set one by one. Any left unset stay null, and IDFAsyncTask's
 * default Gson leaves them out of the JSON, so only the fields that were set are sent.
 */
package com.galtedex.transport.requestparameters;

/**
 * A user's feedback.
 */
public class AddUserFeedBackParameters {
	private String userCode;
	private String userName;
	private String feedbackType;
	private String feedback;
	private String phone;
	private String email;
	private String qq;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFeedbackType(String feedbackType) {
		this.feedbackType = feedbackType;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
