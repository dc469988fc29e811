package com.galtedex.transport.dto;

/**
 * The login reply.
 */
public class UserLoginJson extends BaseJsonBean {
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
