/*
 * resourceCode may stay unset for the whole-list query. It is then null and is left out of the
 * JSON by default Gson.
 */
package com.galtedex.transport.requestparameters;

/**
 * The user's favourite channels, or whether one (resourceCode) is a favourite; adds or removes one.
 */
public class QueryLiveFavoriteParameters {
	private String userCode;
	private String resourceCode;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}
}
