/*
 * A body with only catalogId. The id is a String, so it is sent as JSON text.
 */
package com.galtedex.transport.requestparameters;

/**
 * Asks for the kinds of the assets in a catalog.
 */
public class GetAssetTypeParameters {
	private String catalogId;

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
}
