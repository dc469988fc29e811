/*
 * Holds one StateSave shared by the whole app; it is null until something assigns it.
 */
package com.galtedex.dvbott.video.player.dlna;

/**
 * Stand-in for the bridge to DLNA renderers (a device, not rebuilt here): it only keeps the state
 * saved for a hand-over, which the player restores with sourceType 5.
 */
public class DlnaBridging {
	public static StateSave mStateSave;
}
