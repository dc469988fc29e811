/*
 * Reply class of IDFMsisAgent.getAssetType, a list of AssetType beside the status.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * The kinds of the assets in a catalog.
 */
public class AssetTypeJson extends BaseJsonBean {
	private List<AssetType> assetTypes;

	public List<AssetType> getAssetTypes() {
		return assetTypes;
	}
}
