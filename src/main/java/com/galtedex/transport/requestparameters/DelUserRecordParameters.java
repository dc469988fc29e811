/*
 * resourceCodes serializes as a JSON array, so several records go in one request. An empty list
 * sends [], and a null list is left out.
 */
package com.galtedex.transport.requestparameters;

import java.util.List;

/**
 * Removes the user's favourites or play-history records of these assets.
 */
public class DelUserRecordParameters {
	private String userCode;
	private List<String> resourceCodes;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setResourceCodes(List<String> resourceCodes) {
		this.resourceCodes = resourceCodes;
	}
}
