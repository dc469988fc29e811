/*
 * Detail record inside AssetDetailJson; type is an int, and for a series (1) the episodes come
 * from getEpisodes with the same parameter class.
 */
package com.galtedex.transport.dto.vod;

/**
 * An asset's detail. type 1 is a series.
 */
public class AssetInfo {
	private String resourceCode;
	private String assetName;
	private int type;
	private String director;
	private String leadingActor;
	private String summaryLong;

	public String getResourceCode() {
		return resourceCode;
	}

	public String getAssetName() {
		return assetName;
	}

	public int getType() {
		return type;
	}

	public String getDirector() {
		return director;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public String getSummaryLong() {
		return summaryLong;
	}
}
