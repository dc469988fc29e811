/*
 * Kinds of net-disk file, whose getValue numbers are sent as the fileType of net-disk requests and
 * records.
 */
package com.galtedex.enums;

/**
 * Kinds of net-disk files; the values are the net-disk centre's tab tags.
 */
public enum FileType {
	/**
	 * NetDiskLocalPickerActivity maps its index 0 to 3 onto this declaration order.
	 */
	IMAGE(1), VIDEO(2), MUSIC(3), OTHER(4);

	private final int value;

	FileType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
