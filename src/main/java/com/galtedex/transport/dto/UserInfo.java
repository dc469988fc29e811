/*
 * Plain holder of the user's account fields, read out of UserInfoJson and exposed through getters
 * only.
 */
package com.galtedex.transport.dto;

/**
 * The logged-in user. userType "0" is a full account; other types are trial accounts.
 */
public class UserInfo {
	private String userCode;
	private String userName;
	/**
	 * A String, so the full-account test is "0".equals(userType), not a numeric comparison, and
	 * with that form a null type also reads as not full.
	 */
	private String userType;
	private String phone;
	private String nickName;
	private String sex;
	private String sign;
	private String mail;
	private String cardNo;

	public String getUserCode() {
		return userCode;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserType() {
		return userType;
	}

	public String getPhone() {
		return phone;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}

	public String getMail() {
		return mail;
	}

	public String getCardNo() {
		return cardNo;
	}
}
