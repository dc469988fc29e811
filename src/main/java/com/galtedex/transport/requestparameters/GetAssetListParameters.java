/*
 * The body for one page of a catalog. catalogId picks the catalog, curPage and pageSize pick the
 * slice, and the three key fields carry the values chosen for kind, origin and year.
 */
package com.galtedex.transport.requestparameters;

/**
 * A page of a catalog's assets. queryType 4 filters by kind, origin and year; orderTag 1 orders by date, 2 by plays.
 */
public class GetAssetListParameters {
	private String catalogId;
	private int queryType;
	private String assetTypeKey;
	private String originNameKey;
	private String publishDateKey;
	/**
	 * orderTag is a String even though it holds 1 or 2, so the value is sent as the JSON text "1",
	 * not the number 1.
	 */
	private String orderTag;
	/**
	 * Unset curPage and pageSize are sent as 0, since ints have no null to omit.
	 */
	private int curPage;
	private int pageSize;

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public void setAssetTypeKey(String assetTypeKey) {
		this.assetTypeKey = assetTypeKey;
	}

	public void setOriginNameKey(String originNameKey) {
		this.originNameKey = originNameKey;
	}

	public void setPublishDateKey(String publishDateKey) {
		this.publishDateKey = publishDateKey;
	}

	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
