/*
 * The reply bean for the keyword list. The strings keep the reply's order, and keywords is null
 * when the reply omits them.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * The keywords people search for most.
 */
public class HotKeywordJson extends BaseJsonBean {
	private List<String> keywords;

	public List<String> getKeywords() {
		return keywords;
	}
}
