/*
 * Picture definition, with a number per kind and a lookup from that number.
 */
package com.galtedex.enums;

/**
 * Standard or high definition.
 */
public enum VideoType {
	SD(0), HD(1);

	private final int value;

	VideoType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The type with that value; SD for an unknown one. */
	public static VideoType getEnum(int value) {
		// Only 1 maps to HD; every other number, such as 2 or -1, gives SD.
		return value == HD.value ? HD : SD;
	}
}
