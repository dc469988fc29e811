/*
 * What the player plays, with a number per kind and a lookup from that number.
 */
package com.galtedex.enums;

/**
 * What the player plays: an asset on demand, a live channel, or a channel's past programme.
 */
public enum PlayType {
	VOD(0), VOB(1), PLAYBACK(2);

	private final int value;

	PlayType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The type with that value; VOD for an unknown one. */
	public static PlayType getEnum(int value) {
		for (PlayType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		// Any number that matches no value falls back to VOD; for example, 5 gives VOD.
		return VOD;
	}
}
