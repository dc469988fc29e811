/*
 * The reply bean listing Pram entries in the reply's order; datas stays null if the key is
 * missing.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * The values of a named parameter.
 */
public class PramJson extends BaseJsonBean {
	private List<Pram> datas;

	public List<Pram> getDatas() {
		return datas;
	}
}
