package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * A page of programmes.
 */
public class ProgramInfosJson extends BaseJsonBean {
	private List<ProgramInfo> program;
	private int curPage;
	private int pageCount;

	public List<ProgramInfo> getProgram() {
		return program;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}
}
