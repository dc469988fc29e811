/*
 * Gson fills both fields from the reply, and the setters also let code build an entry by hand;
 * both values are text.
 */
package com.galtedex.transport.dto.vod;

/**
 * One value of a named parameter list (origins, years, channel types): the key to query with and
 * the text to show.
 */
public class Pram {
	private String pramKey;
	private String pramValue;

	public String getPramKey() {
		return pramKey;
	}

	public void setPramKey(String pramKey) {
		this.pramKey = pramKey;
	}

	public String getPramValue() {
		return pramValue;
	}

	public void setPramValue(String pramValue) {
		this.pramValue = pramValue;
	}
}
