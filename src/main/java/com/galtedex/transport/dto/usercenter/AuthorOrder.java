/*
 * One element of AuthorOrderJson; price and validTime stay strings as sent, so any arithmetic or
 * date handling must parse them first.
 */
package com.galtedex.transport.dto.usercenter;

import java.io.Serializable;

/**
 * A package the user is authorized for.
 */
public class AuthorOrder implements Serializable {
	private String productName;
	private String price;
	private String validTime;
	private String description;

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getValidTime() {
		return validTime;
	}

	public String getDescription() {
		return description;
	}
}
