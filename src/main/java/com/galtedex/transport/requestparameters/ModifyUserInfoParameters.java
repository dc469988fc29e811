/*
 * Every field is a String, so unset ones stay null and IDFAsyncTask's default Gson leaves them out
 * of the JSON. An empty string, by contrast, is sent as "", like any other set value.
 */
package com.galtedex.transport.requestparameters;

/**
 * Saves the profile fields that are set; the others stay.
 */
public class ModifyUserInfoParameters {
	private String userCode;
	private String nickName;
	private String sex;
	private String sign;
	private String phone;
	private String mail;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
