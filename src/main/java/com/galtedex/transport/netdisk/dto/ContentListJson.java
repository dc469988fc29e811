/*
 * The reply bean for a file list. contentList keeps the reply's order and is null when the key is
 * missing.
 */
package com.galtedex.transport.netdisk.dto;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * The user's net-disk files of a type.
 */
public class ContentListJson extends BaseJsonBean {
	private List<Content> contentList;

	public List<Content> getContentList() {
		return contentList;
	}
}
