/*
 * A fragment player on AbsBaseVideoPlayer. onCreateView copies its arguments into the inherited
 * fields. startPlay, playFrom and playAsset all start playback through the base class with the
 * current bit rate. bStart records that a play began, and onPause checks it together with the
 * login state before posting the position.
 */
package com.galtedex.dvbott.vod.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.UserRecordParameters;
import com.galtedex.util.IDFTextUtil;

/**
 * The VOD player: plays the asset its arguments name (resourceCode, assertTitle, type,
 * videoType). In catalog mode ("catalog") it waits for an asset to be chosen. Leaving it records
 * the position in the user's play history.
 */
public class VodActivity extends AbsBaseVideoPlayer {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		playType = PlayType.VOD;
		// In catalog mode resourceCode is not taken from the arguments, so startPlay does nothing
		// until playAsset supplies one.
		if (!intent.hasExtra("catalog")) {
			resourceCode = intent.getStringExtra("resourceCode");
		}
		assetName = intent.getStringExtra("assertTitle");
		posterUrl = intent.getStringExtra("posterUrl");
		type = intent.getIntExtra("type", 0);
		// A missing videoType falls back to SD's value.
		videoType = VideoType.getEnum(intent.getIntExtra("videoType", VideoType.SD.getValue()));
		btn_EPG.setVisibility(View.GONE);
		setTitles(assetName);
		initBitRatesView();
		return view;
	}

	/** Plays another asset (an episode, a related asset) from its start. */
	public void playAsset(String resourceCode, String assetName) {
		// Passes the current bit rate and zero for each numeric position argument.
		resetAndPlay(resourceCode, assetName, PlayType.VOD, 0, 0, 0, curBitRate);
	}

	/** Plays the asset again from the position, in milliseconds. */
	public void playFrom(int position) {
		// timeCode is in milliseconds here. VodPlayerGroupActivity multiplies the history's
		// seconds by 1000 before calling, so 95 s arrives as 95000.
		timeCode = position;
		startPlay();
	}

	/** Leaving the player records where the user's playing stopped, for the play history. */
	@Override
	public void onPause() {
		super.onPause();
		// Posts only after a play has started, for a logged-in user, and for a known asset.
		if (bStart && Session.getInstance().isLogined() && !IDFTextUtil.isNull(resourceCode)) {
			UserRecordParameters parameters = new UserRecordParameters();
			parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setResourceCode(resourceCode);
			// getCurrentPosition is in milliseconds while the history stores whole seconds, so
			// 95400 ms is saved as 95.
			parameters.setPosition(videoView.getCurrentPosition() / 1000);
			// The reply to this post is not handled here.
			IDFUserCenterAgent.getInstance().addPlayHistory(parameters, new RequestListener());
		}
	}

	/** Plays the asset from timeCode. */
	@Override
	public void startPlay() {
		if (!IDFTextUtil.isNull(resourceCode)) {
			// bStart is set before play, so a pause while the stream is still loading records the
			// position too.
			bStart = true;
			showWait(true);
			play(resourceCode, PlayType.VOD, 0, 0, timeCode, curBitRate);
		}
	}
}
