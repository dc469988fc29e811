/*
 * The reply bean for a page of comments. Gson fills commentList from the reply, and a reply
 * without that key leaves it null.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * A page of comments, newest first.
 */
public class CommentJson extends BaseJsonBean {
	private List<CommentInfo> commentList;

	public List<CommentInfo> getCommentList() {
		return commentList;
	}
}
