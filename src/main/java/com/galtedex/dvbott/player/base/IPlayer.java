/*
 * AbsBaseVideoPlayer implements resetBitStates and leaves startPlay to subclasses.
 */
package com.galtedex.dvbott.player.base;

/**
 * What every player does: start what it was given, and show its bit rates' state.
 */
public interface IPlayer {
	void startPlay();

	void resetBitStates();
}
