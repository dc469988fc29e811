/*
 * Adds only a factory to LiveDetailPageActivity, putting the channel's resource code under the
 * argument key that its load() reads.
 */
package com.galtedex.dvbott.fragment;

import android.os.Bundle;

import com.galtedex.dvbott.live.activity.LiveDetailPageActivity;

/**
 * The brand's channel's guide for today; a programme that has begun plays back through the
 * player.
 */
public class PlayBackDetailEpgFragment extends LiveDetailPageActivity {
	/**
	 * Build it through this method, since load() reads the arguments and getArguments() would be
	 * null otherwise.
	 */
	public static PlayBackDetailEpgFragment newInstance(String resourceCode) {
		PlayBackDetailEpgFragment fragment = new PlayBackDetailEpgFragment();
		Bundle args = new Bundle();
		args.putString("curChannelResourceCode", resourceCode);
		fragment.setArguments(args);
		return fragment;
	}
}
