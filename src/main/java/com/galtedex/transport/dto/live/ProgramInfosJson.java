/*
 * Reply class of getChannelProgram, getBrandPrograms and queryBook; the list is typed ArrayList
 * rather than List and sits beside the current page and the page count.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.ArrayList;

/**
 * A page of programmes.
 */
public class ProgramInfosJson extends BaseJsonBean {
	private ArrayList<ProgramInfo> program;
	private int curPage;
	private int pageCount;

	public ArrayList<ProgramInfo> getProgram() {
		return program;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}
}
