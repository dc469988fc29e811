/*
 * Subject of a comment or share, with getValue giving its number.
 */
package com.galtedex.enums;

/**
 * What a comment or a share is about: a VOD asset or a programme brand.
 */
public enum ObjType {
	/**
	 * getValue returns 0 for VOD and 1 for BRAND.
	 */
	VOD(0), BRAND(1);

	private final int value;

	ObjType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
