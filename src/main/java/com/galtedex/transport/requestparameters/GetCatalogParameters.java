/*
 * Both fields are Strings, so the catalog kind goes as the JSON text "2", not the number 2.
 */
package com.galtedex.transport.requestparameters;

/**
 * Asks for the catalogs of a kind (2 is VOD) below a parent.
 */
public class GetCatalogParameters {
	private String catalogType;
	private String parentID;

	public void setCatalogType(String catalogType) {
		this.catalogType = catalogType;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
}
