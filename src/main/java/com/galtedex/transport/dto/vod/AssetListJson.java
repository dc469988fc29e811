/*
 * Reply class of getAssetList, getRecommend, search, getEpisodes, getRelatedAssets and the user's
 * history and favourites, with page numbers.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * A page of assets.
 */
public class AssetListJson extends BaseJsonBean {
	private List<AssetListInfo> assetList;
	private int curPage;
	private int pageCount;

	public List<AssetListInfo> getAssetList() {
		return assetList;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}
}
