package com.galtedex.dvbott.util;

/**
 * What the player is playing now.
 */
public class Utils {
	/** The URL the player was last given. */
	public static String mobilePlayUrl;
}
