/*
 * Only curPage and pageCount decide whether to load, and the loader never advances curPage itself.
 * After each page arrives the caller must call setCurPage, or onScroll will ask for the same page
 * again on every scroll event.
 */
package com.galtedex.dvbott.util;

import android.content.Context;
import android.widget.AbsListView;

/**
 * Pages a list as it scrolls: when its last row shows and pages remain, asks the callback for the
 * next one. The caller loads page 1 and reports each reply's curPage and pageCount.
 */
public class ScrollLoader implements AbsListView.OnScrollListener {
	public interface CallBack {
		void loadData(int pageNo);
	}

	private final CallBack callBack;
	private int curPage = 1;
	private int pageCount = 1;

	public ScrollLoader(Context context, AbsListView listView, CallBack callBack) {
		this.callBack = callBack;
		// Registering here replaces any scroll listener the list already had.
		listView.setOnScrollListener(this);
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: rows 40 to 49 visible out of 50, with curPage 1 and pageCount 3, asks for page
		// 2. A count of 0 is skipped, so an empty list triggers nothing.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& curPage < pageCount) {
			callBack.loadData(curPage + 1);
		}
	}
}
