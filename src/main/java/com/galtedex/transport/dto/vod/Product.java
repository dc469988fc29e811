/*
 * A Serializable, read-only holder of one product code, filled from parsed replies.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * The product (package) an asset is sold in.
 */
public class Product implements Serializable {
	private String productCode;

	public String getProductCode() {
		return productCode;
	}
}
