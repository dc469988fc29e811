/*
 * keyword is sent as typed, with no trimming here; curPage and pageSize pick the page and are 0 if
 * unset.
 */
package com.galtedex.transport.requestparameters;

/**
 * A page of the assets whose name holds the keyword.
 */
public class SearchParameters {
	private String keyword;
	private int curPage;
	private int pageSize;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
