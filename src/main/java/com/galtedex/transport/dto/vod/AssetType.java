/*
 * One entry of AssetTypeJson: an int ID and its name.
 */
package com.galtedex.transport.dto.vod;

/**
 * A kind of asset (action, comedy, ...).
 */
public class AssetType {
	private int assetTypeID;
	private String assetType;

	public int getAssetTypeID() {
		return assetTypeID;
	}

	public String getAssetType() {
		return assetType;
	}
}
