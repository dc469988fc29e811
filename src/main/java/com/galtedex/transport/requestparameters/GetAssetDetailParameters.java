/*
 * A body with only resourceCode; a null code is left out of the JSON by default Gson.
 */
package com.galtedex.transport.requestparameters;

/**
 * Names an asset: for its detail, its episodes or the assets related to it.
 */
public class GetAssetDetailParameters {
	private String resourceCode;

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}
}
