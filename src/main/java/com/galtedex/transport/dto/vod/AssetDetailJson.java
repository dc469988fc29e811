/*
 * Reply class of getAssetDetail, holding one AssetInfo beside the inherited status.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * An asset's detail.
 */
public class AssetDetailJson extends BaseJsonBean {
	private AssetInfo assetInfo;

	public AssetInfo getAssetInfo() {
		return assetInfo;
	}
}
