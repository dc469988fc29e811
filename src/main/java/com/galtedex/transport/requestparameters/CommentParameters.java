/*
 * A field that one use does not need stays unset. Unset Strings are left out by IDFAsyncTask's
 * default Gson, but objType, curPage and pageSize are ints, so they go as 0 if never set. A
 * comment being added therefore still carries page fields of 0.
 */
package com.galtedex.transport.requestparameters;

/**
 * A page of the comments on an asset or brand (objType), or a comment to add (content, by userName).
 */
public class CommentParameters {
	private String resourceCode;
	private int objType;
	private String userCode;
	private String userName;
	private String content;
	private int curPage;
	private int pageSize;

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
