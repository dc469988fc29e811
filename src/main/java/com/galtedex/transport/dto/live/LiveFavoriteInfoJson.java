/*
 * Reply class of queryLiveFavorite in IDFUserCenterAgent; the add and delete calls read only a
 * status.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * The user's favourite channels.
 */
public class LiveFavoriteInfoJson extends BaseJsonBean {
	private List<LiveFavoriteInfo> liveFavoriteInfoList;

	public List<LiveFavoriteInfo> getLiveFavoriteInfoList() {
		return liveFavoriteInfoList;
	}
}
