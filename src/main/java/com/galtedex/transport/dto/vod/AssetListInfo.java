/*
 * One element of every AssetListJson page, so lists, search, recommendations, history and
 * favourites all share it. It exposes only getters and implements Serializable.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;
import java.util.List;

/**
 * A VOD asset as lists show it. type 1 is a series; position is where the user's play history
 * left off, in seconds.
 */
public class AssetListInfo implements Serializable {
	private String resourceCode;
	private String assetID;
	private String assetName;
	private int type;
	private int videoType;
	private String leadingActor;
	private String summaryLong;
	private List<Poster> posterInfo;
	private Product product;
	/**
	 * Seconds, so 754 means twelve minutes and 34 seconds into the asset; an int field that is
	 * never set is 0, which is the start.
	 */
	private int position;

	public String getResourceCode() {
		return resourceCode;
	}

	public String getAssetID() {
		return assetID;
	}

	public String getAssetName() {
		return assetName;
	}

	public int getType() {
		return type;
	}

	public int getVideoType() {
		return videoType;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public String getSummaryLong() {
		return summaryLong;
	}

	public List<Poster> getPosterInfo() {
		return posterInfo;
	}

	public Product getProduct() {
		return product;
	}

	public int getPosition() {
		return position;
	}
}
