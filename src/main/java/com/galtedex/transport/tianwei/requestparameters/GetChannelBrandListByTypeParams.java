/*
 * brandType is an int, so a kind that is never set is sent as 0.
 */
package com.galtedex.transport.tianwei.requestparameters;

/**
 * The brands of a kind.
 */
public class GetChannelBrandListByTypeParams {
	private int brandType;

	public void setBrandType(int brandType) {
		this.brandType = brandType;
	}
}
