/*
 * The reply bean listing brand kinds in the reply's order, as an ArrayList; it is null when the
 * reply lacks the key.
 */
package com.galtedex.transport.tianwei.dto;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.ArrayList;

/**
 * The kinds of brands.
 */
public class ChannelBrandTypeJson extends BaseJsonBean {
	private ArrayList<ChannelBrandType> channelBrandTypes;

	public ArrayList<ChannelBrandType> getChannelBrandTypes() {
		return channelBrandTypes;
	}
}
