/*
 * Mutable record of public fields with no behaviour. Every field is read and written directly, and
 * unset fields keep the Java defaults, 0 or null.
 */
package com.galtedex.dvbott.video.player.dlna;

import com.galtedex.enums.PlayType;

/**
 * What was playing when playback was handed to a DLNA device, so the player can take it back.
 */
public class StateSave {
	public int playSource;
	public int type;
	public PlayType playType;
	public String resourceCode;
	public int timeCode;
	public String parentCode;
	public String posterUrl;
	public String assetName;
	public String mobilePlayUrl;
	public String dlnaPlayUrl;
}
