/*
 * A reply bean whose list is declared as an ArrayList, so Gson builds an ArrayList of
 * Channelbrand; it is null when the key is absent.
 */
package com.galtedex.transport.tianwei.dto;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;

import java.util.ArrayList;

/**
 * The brands of a kind.
 */
public class ChannelBrandListByTypeJson extends BaseJsonBean {
	private ArrayList<Channelbrand> channelbrand;

	public ArrayList<Channelbrand> getChannelbrand() {
		return channelbrand;
	}
}
