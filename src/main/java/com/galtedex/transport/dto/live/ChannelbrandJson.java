/*
 * Reply class of getChannelbrandDetail, holding one Channelbrand beside the inherited status.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * One brand's detail.
 */
public class ChannelbrandJson extends BaseJsonBean {
	private Channelbrand channelbrand;

	public Channelbrand getChannelbrand() {
		return channelbrand;
	}
}
