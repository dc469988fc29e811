/*
 * Reply class of userLogin, modifyUserInfo, bindCard and changeCardBind.
 */
package com.galtedex.transport.dto;

/**
 * A reply carrying the user: login and the profile changes.
 */
public class UserInfoJson extends BaseJsonBean {
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
