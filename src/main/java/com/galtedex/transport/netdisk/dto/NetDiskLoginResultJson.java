/*
 * Wraps the account record; userInfo is null when the login reply carries no userInfo object.
 */
package com.galtedex.transport.netdisk.dto;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * The net-disk login reply.
 */
public class NetDiskLoginResultJson extends BaseJsonBean {
	private NetDiskUserInfo userInfo;

	public NetDiskUserInfo getUserInfo() {
		return userInfo;
	}
}
