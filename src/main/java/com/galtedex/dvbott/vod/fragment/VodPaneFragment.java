/*
 * Base for the panes beside the VOD player: forAsset stores the asset's resourceCode under the key
 * "resourceCode", which subclasses read back in onCreateView, and setPlayer gives them the
 * activity they play through.
 */
package com.galtedex.dvbott.vod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtedex.dvbott.vod.activity.VodActivity;

/**
 * A pane beside the VOD player: it takes the asset's resourceCode as its argument and plays
 * through the player.
 */
public abstract class VodPaneFragment extends Fragment {
	/**
	 * Null until setPlayer is called; subclasses use it whenever an item is chosen.
	 */
	protected VodActivity player;

	/** The fragment, with the asset's resourceCode as its argument. */
	static <T extends VodPaneFragment> T forAsset(T fragment, String resourceCode) {
		Bundle args = new Bundle();
		args.putString("resourceCode", resourceCode);
		fragment.setArguments(args);
		return fragment;
	}

	public void setPlayer(VodActivity player) {
		this.player = player;
	}
}
