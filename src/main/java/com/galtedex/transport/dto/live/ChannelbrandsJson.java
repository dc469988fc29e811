/*
 * Reply class of getChannelbrand: a list of Channelbrand plus the current page and the page count,
 * as ints.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * A page of brands.
 */
public class ChannelbrandsJson extends BaseJsonBean {
	private List<Channelbrand> channelbrand;
	private int curPage;
	private int pageCount;

	public List<Channelbrand> getChannelbrand() {
		return channelbrand;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}
}
