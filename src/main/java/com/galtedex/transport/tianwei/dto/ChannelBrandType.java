/*
 * id is an int, like brandType in GetChannelBrandListByTypeParams, and name is the label; both can
 * be set as well as read.
 */
package com.galtedex.transport.tianwei.dto;

/**
 * A kind of brand (sport, news, ...).
 */
public class ChannelBrandType {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
