/*
 * pageSize is the only field; if it is never set, it is sent as 0.
 */
package com.galtedex.transport.requestparameters;

/**
 * Asks for at most pageSize recommended assets.
 */
public class GetRecommendParameters {
	private int pageSize;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
