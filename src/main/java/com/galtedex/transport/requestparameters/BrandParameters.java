/*
 * A single-field body; an unset brandID is null and is left out by default Gson.
 */
package com.galtedex.transport.requestparameters;

/**
 * Names a programme brand: for its detail or its airings.
 */
public class BrandParameters {
	private String brandID;

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}
}
